/*
 * Bridges the SDK event bus to a wifi detector. init builds the shared wifi component, injects the
 * detector and logger into this object, then registers it on the bus. Each onEvent overload then
 * forwards one event type to the matching WifiDetector call. init must run before events arrive; a
 * detector set through initMock makes a later init warn and return early.
 */
package net.jaltavo.proximity.sdk.wifi

import android.content.Context

import de.greenrobot.event.EventBus

import javax.inject.Inject

import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.bus.gps.LocationEvent
import net.jaltavo.proximity.sdk.core.bus.proximity.SDKEvent
import net.jaltavo.proximity.sdk.core.bus.sync.SyncEvent
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.wifi.detector.WifiDetector
import net.jaltavo.proximity.sdk.wifi.injection.WifiComponentHolder

class WifiModule {

    private val tag: String = javaClass.simpleName

    @Volatile
    @Inject lateinit var wifiDetector: WifiDetector
    @Inject lateinit var logger: ProximityLogger

    fun init(context: Context, core: ICore, bus: EventBus) {
        // The detector is only set once injection (or a mock) has happened
        if (this::wifiDetector.isInitialized) {
            // Uses core.logger because the injected logger is not set on this path, for instance
            // after initMock.
            core.logger.warn(tag, "Wifi is already initialized")
            return
        }

        WifiComponentHolder.init(context, core, bus)

        WifiComponentHolder.getComponent().inject(this)

        // Registering only after injection means no onEvent handler can reach an unset
        // wifiDetector; EventBus picks the handler for each event by its parameter type.
        bus.register(this)

        logger.trace(tag, "Wifi successfully initialized")
    }

    fun initMock(wifi: WifiDetector) {
        wifiDetector = wifi
    }

    fun onEvent(event: LocationEvent.OnUpdate) {
        wifiDetector.onLocationUpdate(event.location)
    }

    fun onEvent(event: SDKEvent.CollectSignals) {
        wifiDetector.handleJsonData(event.jsonData)
    }

    fun onEvent(event: SDKEvent.ConfigurationAvailable) {
        wifiDetector.applyConfiguration(event.configuration)
    }

    fun onEvent(event: SDKEvent.ConfigurationChanged) {
        wifiDetector.applyConfigurationChange(event.configuration)
    }

    fun onEvent(event: SDKEvent.Start) {
        wifiDetector.start()
    }

    fun onEvent(event: SDKEvent.Stop) {
        wifiDetector.stop()
    }

    fun onEvent(event: SyncEvent.MetadataChange) {
        wifiDetector.handleMetadataChange()
    }
}
