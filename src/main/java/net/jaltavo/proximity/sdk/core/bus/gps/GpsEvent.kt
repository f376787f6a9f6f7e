/*
 * Event classes pair a PBGeofence, which is equal by id alone, with a DistanceClass, or carry an
 * accuracy flag.
 */
package net.jaltavo.proximity.sdk.core.bus.gps

import net.jaltavo.proximity.sdk.core.common.DistanceClass

class GpsEvent {
    class Enter(val geofence: PBGeofence, val toDistanceClass: DistanceClass)
    class Exit(val geofence: PBGeofence, val fromDistanceClass: DistanceClass)
    class AccuracyChange(val isHighAccuracyEnabled: Boolean)
}
