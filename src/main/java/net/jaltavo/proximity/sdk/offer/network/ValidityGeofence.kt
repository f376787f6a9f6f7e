/*
 * Holds a lat, lon and integer radius, and converts them to and from a semicolon-joined string
 * that toString and parseArea both use.
 */
package net.jaltavo.proximity.sdk.offer.network

import android.text.TextUtils

class ValidityGeofence{

    var lat: Double = 0.0
    var lon: Double = 0.0
    var radius: Int = 0

    /**
     * For example, lat 48.1, lon 11.5 and radius 200 give "48.1;11.5;200".
     */
    override fun toString(): String {
        return TextUtils.join(";", arrayOf(lat.toString(), lon.toString(), radius.toString()))
    }

    companion object {
        fun parseArea(areaString: String): ValidityGeofence? {
            try {
                val geofenceParts = TextUtils.split(areaString, ";")
                val result = ValidityGeofence()

                // Fewer than three parts throws an index error, and a non-numeric or fractional
                // radius such as "200.5" throws NumberFormatException; both reach the catch. Parts
                // after the third are ignored.
                result.lat = java.lang.Double.parseDouble(geofenceParts[0])
                result.lon = java.lang.Double.parseDouble(geofenceParts[1])
                result.radius = Integer.parseInt(geofenceParts[2])

                return result

            } catch (e: Exception) {
                // On any malformed input the caller gets null, never a partly filled object.
                return null
            }

        }
    }

}
