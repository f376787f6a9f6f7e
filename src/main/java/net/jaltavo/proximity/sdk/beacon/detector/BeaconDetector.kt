package net.jaltavo.proximity.sdk.beacon.detector

import android.location.Location
import net.jaltavo.proximity.sdk.core.bus.gps.GpsEvent

/**
 * Decides whether beacon scanning runs and for which uuids.
 */
interface BeaconDetector {
    fun isInGeofence(): Boolean

    fun isAssetsPresent(): Boolean

    fun onLocationUpdate(location: Location)

    fun onGeofenceEnter(event: GpsEvent.Enter)

    fun onGeofenceExit(event: GpsEvent.Exit)

    fun isActive(): Boolean

    /**
     * Returned as a Set, so a uuid appears at most once.
     */
    fun getBeaconUuids(): Set<String>

    fun onSdkStart()

    fun onSdkStop()

    /**
     * Takes no state, so the new Bluetooth state is not passed in.
     */
    fun onBluetoothStateChanged()

    fun onMetadataChanged()

    fun onAssetDataChanged()
}
