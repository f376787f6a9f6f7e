/*
 * Connects the shared event bus to the area detector. After init runs, beacon, geofence and wifi
 * enter and exit events from the bus go to the detector along with their distance class, and SDK
 * start and stop events start and stop it. The detector and logger are field-injected from the
 * area component, so neither is set until init runs; initMock sets only the detector.
 */
package net.jaltavo.proximity.sdk.area

import android.content.Context
import de.greenrobot.event.EventBus
import javax.inject.Inject
import net.jaltavo.proximity.sdk.area.detector.AreaDetector
import net.jaltavo.proximity.sdk.area.inject.ComponentHolder
import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.bus.beacon.BeaconEvent
import net.jaltavo.proximity.sdk.core.bus.gps.GpsEvent
import net.jaltavo.proximity.sdk.core.bus.proximity.SDKEvent
import net.jaltavo.proximity.sdk.core.bus.wifi.WifiEvent
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

/**
 * Area module - filters and aggregates all proximity signals down to an semantic [Area]
 * via the [AreaDetector].
 *
 * This module uses the [ProximityLogger], the [EventBus] from the [ICore] library.
 */
class AreaModule {

    @Inject
    lateinit var areaDetector: AreaDetector

    @Inject
    lateinit var logger: ProximityLogger

    private val tag = javaClass.simpleName

    companion object {
        /**
         * This flag lives on the companion, so every AreaModule instance shares it. A second init
         * on any instance only logs a warning and returns, and that instance is neither injected
         * nor registered.
         */
        private var initialized = false
    }

    fun init(context: Context, core: ICore, bus: EventBus) {
        if (initialized) {
            core.logger.warn(tag, "area module is already initialized")
            return
        }
        // The component must exist before inject. Injection comes before register so that no
        // handler can run while areaDetector or logger is still unset.
        ComponentHolder.initialize(context, core, bus)
        ComponentHolder.getComponent().inject(this)
        bus.register(this)
        logger.trace(tag, "Area successfully initialized")
        initialized = true
    }

    // allows to intialize the module with a mock controller, for testing
    fun initMock(area: AreaDetector) {
        areaDetector = area
    }

    /**
     * Enter events pass the distance class the signal reached. The exit handlers below pass the
     * class it left.
     */
    fun onEvent(event: BeaconEvent.Enter) {
        areaDetector.onBeaconEnter(event.beacon, event.toDistanceClass)
    }

    fun onEvent(event: BeaconEvent.Exit) {
        areaDetector.onBeaconExit(event.beacon, event.fromDistanceClass)
    }

    fun onEvent(event: GpsEvent.Enter) {
        areaDetector.onGeofenceEnter(event.geofence, event.toDistanceClass)
    }

    fun onEvent(event: GpsEvent.Exit) {
        areaDetector.onGeofenceExit(event.geofence, event.fromDistanceClass)
    }

    fun onEvent(event: SDKEvent.Start) {
        areaDetector.start()
    }

    fun onEvent(event: SDKEvent.Stop) {
        areaDetector.stop()
    }

    fun onEvent(event: WifiEvent.Enter) {
        areaDetector.onWifiEnter(event.wifi, event.toDistanceClass)
    }

    fun onEvent(event: WifiEvent.Exit) {
        areaDetector.onWifiExit(event.wifi, event.fromDistanceClass)
    }

}
