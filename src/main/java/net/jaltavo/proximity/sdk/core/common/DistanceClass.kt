/*
 * Distance bands, declared in order from OUTSIDE through GEOFENCE, FAR and NEAR to IMMEDIATE.
 */
package net.jaltavo.proximity.sdk.core.common

enum class DistanceClass {
    OUTSIDE,
    GEOFENCE,
    FAR,
    NEAR,
    IMMEDIATE
}
