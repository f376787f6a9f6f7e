/*
 * Maps coordinates to 0.1-degree grid tiles named "latitude,longitude" with one decimal. A Tile is
 * built only from its name, which is parsed back into numbers. tilesAround finds where a location
 * sits inside its tile on each axis and adds the neighbour on that axis when the location lies in
 * the outer third. It then crosses the one or two latitudes with the one or two longitudes, so it
 * returns one, two or four tiles. Each value is formatted into a name with truncation toward zero.
 */
package net.jaltavo.proximity.sdk.core.common

import android.location.Location
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * A tile of 0.1 degree in latitude and longitude, identified by its name in the form
 * "latitude,longitude"
 */
open class Tile(val name: String) {

    private val latitude: Double
    private val longitude: Double

    init {
        // The name must split into at least two comma-separated parts, or destructuring throws
        // IndexOutOfBoundsException; extra parts are ignored, and a non-numeric part makes
        // parseDouble throw NumberFormatException.
        val (latitude, longitude) = name.split(",".toRegex())
        this.latitude = java.lang.Double.parseDouble(latitude)
        this.longitude = java.lang.Double.parseDouble(longitude)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as Tile

        // Latitude and longitude come from the name, so in practice equal names give equal tiles;
        // the extra comparisons keep equals consistent with hashCode.
        if (name != other.name) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        return result
    }

    companion object {
        private fun fromCoordinates(latitude: Double, longitude: Double): Tile {
            return Tile(formatCoordinates(latitude, longitude))
        }

        private fun formatCoordinates(latitude: Double, longitude: Double): String {
            // |log10(0.1)| gives one fractional digit, matching the 0.1-degree tile size.
            val decimals = Math.abs(Math.log10(0.1)).toInt()

            // Locale.US fixes the decimal point as "." so the name splits on the comma;
            // coordinates stay below 1000, so no grouping comma appears.
            val format = NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
            // DOWN truncates toward zero, so 45.47 formats as "45.4" and -12.37 as "-12.3".
            format.roundingMode = RoundingMode.DOWN
            format.minimumFractionDigits = decimals
            format.maximumFractionDigits = decimals

            val latitudeString = format.format(latitude)
            val longitudeString = format.format(longitude)

            return "$latitudeString,$longitudeString"
        }

        /**
         * Returns the tile of the location plus the neighbouring tiles the location lies close to,
         * so one, two or four tiles in total. Neighbours beyond the valid latitude or longitude
         * range wrap around to the other side.
         */
        fun tilesAround(location: Location): List<Tile> {

            val latitude = location.latitude
            val longitude = location.longitude

            // position of the location inside its tile, from 0 to 1
            val latitudeModulus = (if (latitude >= 0) latitude % 0.1
            else latitude % 0.1 + 0.1) / 0.1
            val longitudeModulus = (if (longitude >= 0) longitude % 0.1
            else longitude % 0.1 + 0.1) / 0.1

            val latitudes = ArrayList<Double>()
            val longitudes = ArrayList<Double>()

            latitudes.add(latitude)
            longitudes.add(longitude)

            when {
                // A position below one third adds the tile below; for example, latitude 45.42 has
                // a position of about 0.2, so 45.32 is added.
                latitudeModulus < 1.0 / 3 -> {
                    var latitudeSurrounding = latitude - 0.1

                    // Stepping below -90 wraps to the top; for example, -89.95 becomes -90.05 and
                    // then 89.95.
                    if (latitudeSurrounding < -90) {
                        latitudeSurrounding += (90 * 2).toDouble()
                    }

                    latitudes.add(latitudeSurrounding)
                }
                // Positions in the middle third add no neighbour on this axis.
                latitudeModulus >= 2.0 / 3 -> {
                    var latitudeSurrounding = latitude + 0.1

                    if (latitudeSurrounding >= 90) {
                        latitudeSurrounding -= (90 * 2).toDouble()
                    }

                    latitudes.add(latitudeSurrounding)
                }
            }
            when {
                longitudeModulus < 1.0 / 3 -> {
                    var longitudeSorrounding = longitude - 0.1

                    if (longitudeSorrounding < -180) {
                        longitudeSorrounding += (180 * 2).toDouble()
                    }

                    longitudes.add(longitudeSorrounding)
                }
                longitudeModulus >= 2.0 / 3 -> {
                    var longitudeSorrounding = longitude + 0.1

                    // Crossing 180 wraps to the western side; for example, 179.95 becomes 180.05
                    // and then -179.95.
                    if (longitudeSorrounding >= 180) {
                        longitudeSorrounding -= (180 * 2).toDouble()
                    }

                    longitudes.add(longitudeSorrounding)
                }
            }

            val tiles = ArrayList<Tile>()

            // The location's own tile comes first; for (45.42, 9.18) the result is 45.4,9.1;
            // 45.4,9.2; 45.3,9.1; 45.3,9.2.
            for (lati in latitudes) {
                for (longi in longitudes) {
                    tiles.add(Tile.fromCoordinates(lati, longi))
                }
            }

            return tiles
        }
    }
}
