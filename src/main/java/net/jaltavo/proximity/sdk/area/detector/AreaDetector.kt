/*
 * Defines what the area module drives. start and stop bound a detection session, and each enter or
 * exit call reports one beacon, geofence or wifi signal moving into or out of a distance class.
 */
package net.jaltavo.proximity.sdk.area.detector

import net.jaltavo.proximity.sdk.core.bus.beacon.Beacon
import net.jaltavo.proximity.sdk.core.bus.gps.PBGeofence
import net.jaltavo.proximity.sdk.core.bus.wifi.Wifi
import net.jaltavo.proximity.sdk.core.common.DistanceClass

interface AreaDetector {

    // SDK

    fun start()

    fun stop()

    // BEACONS

    fun onBeaconEnter(beacon: Beacon, distanceClass: DistanceClass)

    fun onBeaconExit(beacon: Beacon, distanceClass: DistanceClass)

    // GPS

    fun onGeofenceEnter(geofence: PBGeofence, distanceClass: DistanceClass)

    fun onGeofenceExit(geofence: PBGeofence, distanceClass: DistanceClass)

    // WIFI

    fun onWifiEnter(wifi: Wifi, distanceClass: DistanceClass)

    fun onWifiExit(wifi: Wifi, distanceClass: DistanceClass)

}
