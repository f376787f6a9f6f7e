/*
 * Stores the validity geofence and expiry of the last offer response in SharedPreferences. It
 * reports the cached offers stale when that data is absent, the expiry has passed, or the location
 * lies outside the geofence.
 */
package net.jaltavo.proximity.sdk.offer.preferences

import android.content.SharedPreferences
import android.location.Location

import javax.inject.Inject

import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.offer.di.OfferComponentHolder
import net.jaltavo.proximity.sdk.offer.network.OfferResponse
import net.jaltavo.proximity.sdk.offer.network.ValidityGeofence

class SharedPrefsOfferCache : OfferCache {

    private val tag: String = javaClass.simpleName

    init {
        // Injection happens in the constructor, so the holder's component must already exist when
        // an instance is created.
        OfferComponentHolder.getComponent().inject(this)
    }

    companion object {
        private val geofenceKey = "net_jaltavo_proximity_sdk_KEY_SDK_VALIDITY_GEOFENCE"
        private val expiryKey = "net_jaltavo_proximity_sdk_KEY_SDK_VALIDITY_EXPIRY"
    }

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var timer: Timer

    @Inject
    lateinit var logger: ProximityLogger

    override fun saveResponse(offerResponse: OfferResponse) {
        // Two separate asynchronous edits; the geofence is stored in its toString form, which
        // isStale reads back through ValidityGeofence.parseArea.
        preferences.edit().putString(geofenceKey, offerResponse.validityGeofence.toString()).apply()
        preferences.edit().putLong(expiryKey, offerResponse.validityExpiry).apply()
    }

    override fun isStale(lastLocation: Location): Boolean {
        val geofenceString = preferences.getString(geofenceKey, "")
        val geofence = ValidityGeofence.parseArea(geofenceString!!)
        val expiry = preferences.getLong(expiryKey, 0)

        // If parseArea returns null or no expiry was saved (default 0), the cache counts as stale.
        if (geofence != null && expiry != 0L) {
            // check validity vs current time
            if (timer.currentTime() > expiry) {
                return true
            } else {
                logger.info(tag, "cache not expired for geofence: ${geofence.toString()}  expire: $expiry")
            }

            // check geofence
            val results = FloatArray(3)
            Location.distanceBetween(
                lastLocation.latitude,
                lastLocation.longitude,
                geofence.lat,
                geofence.lon,
                results
            )
            val distanceToCenter = results[0]
            // Stale only when strictly outside: with radius 500, a distance of 620 metres returns
            // true, while 300 or exactly 500 returns false.
            return geofence.radius < distanceToCenter
        } else {
            return true
        }
    }
}
