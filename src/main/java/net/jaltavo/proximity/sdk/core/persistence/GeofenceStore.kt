/*
 * Contract for finding geofences near a location or by id, and for checking beacon presence by
 * signal id.
 */
package net.jaltavo.proximity.sdk.core.persistence

import android.location.Location

import net.jaltavo.proximity.sdk.core.bus.gps.PBGeofence

interface GeofenceStore {
    fun findGeofences(location: Location): List<PBGeofence>

    fun findGeofence(id: Long): PBGeofence?

    fun hasNearbyBeacons(id: Long): Boolean
}
