/*
 * Wires the beacon feature into the app: init builds the beacon dependency component, injects the
 * detector and logger into this singleton, subscribes it to the event bus and listens for
 * Bluetooth adapter state changes. Each bus event for geofences, location, asset data, metadata
 * and SDK start or stop is then forwarded to the detector. Events arriving before init or initMock
 * would hit an uninitialized detector.
 */
package net.jaltavo.proximity.sdk.beacon

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.IntentFilter
import de.greenrobot.event.EventBus
import javax.inject.Inject
import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetector
import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder
import net.jaltavo.proximity.sdk.beacon.receiver.BluetoothStateReceiver
import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.bus.asset.AssetEvent
import net.jaltavo.proximity.sdk.core.bus.gps.GpsEvent
import net.jaltavo.proximity.sdk.core.bus.gps.LocationEvent
import net.jaltavo.proximity.sdk.core.bus.proximity.SDKEvent
import net.jaltavo.proximity.sdk.core.bus.sync.SyncEvent
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

object BeaconModule {
    private const val tag = "BeaconModule"
    @set:Inject lateinit var beaconDetector: BeaconDetector
    @set:Inject lateinit var logger : ProximityLogger

    /** Logs a warning if already initialized, the beacon module does not support reinitialization */
    fun init(context: Context, core: ICore, bus: EventBus) {
        // The detector doubles as the initialized flag; initMock also sets it, so a later init
        // only warns.
        if (::beaconDetector.isInitialized)
            core.logger.warn(tag, "BeaconModule is already initialized!")
        else {
            BeaconComponentHolder.init(context, core, bus)
            // Injection must follow the holder's init, which creates the component; bus
            // registration comes after so no event reaches a missing detector.
            BeaconComponentHolder.component.inject(this)
            bus.register(this)
            context.registerReceiver(BluetoothStateReceiver(), IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
            logger.trace(tag, "beacon module successfully initialized")
        }
    }

    fun initMock(beacon: BeaconDetector) {
        beaconDetector = beacon
    }

    fun onEvent(event: GpsEvent.Enter) = beaconDetector.onGeofenceEnter(event)
    fun onEvent(event: GpsEvent.Exit) = beaconDetector.onGeofenceExit(event)
    fun onEvent(event: LocationEvent.OnUpdate) = beaconDetector.onLocationUpdate(event.location)
    fun onEvent(event: AssetEvent.AssetDataChange) = beaconDetector.onAssetDataChanged()
    fun onEvent(event: SyncEvent.MetadataChange) = beaconDetector.onMetadataChanged()
    fun onEvent(event: SDKEvent.Start) = beaconDetector.onSdkStart()
    fun onEvent(event: SDKEvent.Stop) = beaconDetector.onSdkStop()
}
