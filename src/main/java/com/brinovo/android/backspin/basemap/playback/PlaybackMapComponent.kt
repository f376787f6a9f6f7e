package com.brinovo.android.backspin.basemap.playback

import android.graphics.Color
import com.brinovo.android.backspin.basemap.BaseMapComponent
import com.brinovo.android.backspin.basemap.BaseMapFragment
import com.brinovo.android.backspin.basemap.R
import com.brinovo.android.backspin.basemap.marker.IndoorMarker
import com.brinovo.android.backspin.basemap.marker.NavigationMarker
import com.brinovo.android.backspin.basemap.view.levelswitch.IndicatorAlignment
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelIndicator
import com.brinovo.android.backspin.common.model.position.IndoorLocation
import com.brinovo.android.backspin.common.model.position.LatLng
import com.brinovo.android.backspin.common.utils.MapUtil
import com.brinovo.android.backspin.common.utils.android.BitmapUtil
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil
import com.brinovo.android.backspin.scan.ScanModule
import com.brinovo.android.backspin.scan.model.ScanPosition
import com.brinovo.android.backspin.scan.model.ScanResults
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * This is an extension of the [BaseMapComponent] class. It can be added into a [BaseMapFragment]
 * to show the recorded real position of the user while scan data is played back.
 *
 * @param mapFragment the map fragment to use.
 */
class PlaybackMapComponent(
    mapFragment: BaseMapFragment
) : BaseMapComponent(mapFragment) {

    val realPositionBitmap =
        BitmapUtil.getBitmapFromResource(context, R.drawable.ic_eastern_traffic_man)

    /**
     * The current, updated marker showing the real position of the user. Only appears in replay
     * mode.
     */
    var realPositionMarker: IndoorMarker? = null

    /**
     * The current level indicator of the real position of the user that appears in replay mode.
     * Changes with level changes.
     */
    var realPositionLevelIndicator: LevelIndicator? = null

    override fun onPositionUpdate() {
        super.onPositionUpdate()

        val scanSnapshots = ScanModule.getInstance()?.getScanEntryFaker()?.scanSnapshots
        val currentSnapshot = ScanModule.getInstance()?.getScanEntryFaker()?.currentSnapshot

        // first() throws on an empty map, so playback without recorded positions leaves the marker
        // untouched.
        if (scanSnapshots != null && currentSnapshot != null && scanSnapshots.positions.isNotEmpty()) {
            // Offsets are measured from the first value in map iteration order, which is the same
            // base realPositionForTimeInterval uses.
            val firstTimeStamp = scanSnapshots.positions.values.first().timestamp
            val timeStampDifference: Long = (currentSnapshot.timestamp - firstTimeStamp).toLong()

            val realPosition = realPositionForTimeInterval(scanSnapshots, timeStampDifference)

            updateRealPositionMarkerAndIndicator(realPosition)
        }
    }

    private fun updateRealPositionMarkerAndIndicator(realPosition: IndoorLocation) {
        if (realPositionMarker == null) {
            realPositionMarker = createRealPositionMarker(realPosition)
            mapFragment.addMarker(realPositionMarker)
        } else {
            // An existing marker is moved rather than replaced, so only one real-position marker
            // is ever on the map.
            mapFragment.moveMarker(realPositionMarker, realPosition, 1000)
        }

        // The previous indicator is removed first, so the level switcher shows one real-position
        // indicator, on the current level only.
        if (realPositionLevelIndicator != null) {
            mapFragment.levelSwitcher.removeIndicator(realPositionLevelIndicator)
        }
        realPositionLevelIndicator =
                LevelIndicator.Builder(mapFragment).setBitmap(realPositionBitmap)
                        .setLevel(realPosition.level).setAlignment(IndicatorAlignment.RIGHT).add()
    }

    private fun createRealPositionMarker(realPosition: IndoorLocation): NavigationMarker {
        return NavigationMarker(
            context,
            realPosition,
            R.drawable.ic_eastern_traffic_man,
            ThemeColorUtil.fetchAccentColor(context),
            Color.WHITE
        )
    }

    fun realPositionForTimeInterval(
        snapshots: ScanResults,
        timeIntervalSinceStart: Long
    ): IndoorLocation {
        val firstEntry = snapshots.positions.values.first()
        val zero = firstEntry.timestamp.toLong()
        val desired = zero + timeIntervalSinceStart

        var preciseBeforePosition: ScanPosition = firstEntry
        var preciseAfterPosition: ScanPosition = firstEntry
        var found = false
        // Indices are expected to run from 0 to size - 1 without gaps, because index - 1 is looked
        // up with !! and the last index ends the loop.
        for ((index, snapshotPosition) in snapshots.positions) {
            preciseBeforePosition = snapshotPosition
            // Stops at the first entry after index 0 whose offset from the start exceeds the
            // interval. The entry before it becomes preciseAfterPosition, so it holds the earlier
            // timestamp and preciseBeforePosition the later one.
            if (index != 0 && preciseBeforePosition.timestamp - zero > timeIntervalSinceStart) {
                preciseAfterPosition = snapshots.positions[index - 1]!!
                found = true
                break
            }
            // Past the last entry, both ends are that entry, so the result is its position.
            if (index == snapshots.positions.size - 1) {
                preciseAfterPosition = preciseBeforePosition
                found = true
                break
            }
        }
        // without a matching entry the interpolation falls back to the first position
        if (!found) {
            preciseBeforePosition = firstEntry
        }

        val distanceToBefore =
            Math.abs(desired - preciseAfterPosition.timestamp)
        val distanceToAfter =
            Math.abs(desired - preciseBeforePosition.timestamp)

        // This is how far the desired time lies from the earlier entry, as a share of the gap. For
        // example, entries at offsets 0 and 10 with a desired offset of 4 give 4 / (4 + 6) = 0.4.
        // If both ends share the desired timestamp, the divisor is zero and the fraction is 0.
        val distanceTotal = distanceToBefore + distanceToAfter
        val fraction = if (distanceTotal > 0) distanceToBefore / distanceTotal else 0.0

        val coordinate1 = LatLng(
            preciseAfterPosition.latitude,
            preciseAfterPosition.longitude
        )
        val coordinate2 = LatLng(
            preciseBeforePosition.latitude,
            preciseBeforePosition.longitude
        )
        // The level switches to the later entry's level once the position is halfway or further.
        val level =
            if (fraction < 0.5) preciseAfterPosition.levelNumber else preciseBeforePosition.levelNumber

        return IndoorLocation(interpolateBetween(coordinate1, coordinate2, fraction), level)
    }

    /**
     * Moves from coordinate1 toward coordinate2 by fraction of their distance along the initial
     * bearing. A fraction of 0 returns coordinate1.
     */
    fun interpolateBetween(coordinate1: LatLng, coordinate2: LatLng, fraction: Double): LatLng {
        val distance = fraction * MapUtil.distanceBetweenLatLng(
            coordinate1,
            coordinate2
        )
        val bearing = MapUtil.getBearingBetweenLatLng(coordinate1, coordinate2)

        return latLngWithBearingAndDistance(coordinate1, bearing, distance)
    }

    fun latLngWithBearingAndDistance(
        coordinate: LatLng,
        bearing: Double,
        distanceMeters: Double
    ): LatLng {
        val latRadians = Math.toRadians(coordinate.latitude)
        val lonRadians = Math.toRadians(coordinate.longitude)
        val bearingRadians = Math.toRadians(bearing)

        // The distance is turned into an angular distance in radians using the WGS84 equatorial
        // radius in metres. For example, 1000 m gives about 0.000157 rad.
        val distanceFraction = distanceMeters / MapUtil.EARTH_RADIUS

        // This is the spherical destination-point formula: the latitude reached from the start
        // after the angular distance along the bearing.
        val lat2 = asin(
            sin(latRadians) * cos(distanceFraction) + cos(latRadians) * sin(
                distanceFraction
            ) * cos(bearingRadians)
        )
        val lon2 = lonRadians + atan2(
            sin(bearingRadians) * sin(distanceFraction) * cos(latRadians),
            cos(distanceFraction) - sin(latRadians) * sin(lat2)
        )

        // The longitude is not wrapped into -180..180.
        return LatLng(lat2 * 180.0 / Math.PI, lon2 * 180.0 / Math.PI)
    }
}
