/*
 * Filters beacon scan results and computed positions against polygon zones, acting as both the
 * beacon filter and the position filter of PositionCalculator. The beacon filter stores a weighted
 * centroid of the first numberOfBestBeacons results in beaconLatLng, and the position filter later
 * reads it, so the position filter depends on the beacon filter having run. Both filters call
 * processZones, which picks the zones for their processing type, server, root scope and current
 * level. For each normal zone it decides from a rolling per-filter history whether the zone is
 * active, then calls back so the filter can drop beacons or snap the position onto the zone edge.
 */
package com.brinovo.android.backspin.position.model

import android.content.Context
import android.support.annotation.RawRes
import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.model.position.IndoorLocation
import com.brinovo.android.backspin.common.model.position.LatLng
import com.brinovo.android.backspin.common.model.position.WorldMapPoint
import com.brinovo.android.backspin.common.utils.MapPointUtil
import com.brinovo.android.backspin.common.utils.MapUtil
import com.brinovo.android.backspin.common.utils.android.ResourceUtil
import com.brinovo.android.backspin.position.PositionModule
import com.brinovo.android.backspin.position.calculation.PositionCalculator
import com.brinovo.android.backspin.position.algorithm.positioner.WeightedPositioner
import com.brinovo.android.backspin.scan.model.BeaconScanResult
import com.google.gson.Gson
import kotlin.math.max
import kotlin.math.min

/**
 * A zone is used only when its host equals serverUrl and its rootScopeId equals rootScopeId, so
 * one zone list can hold zones for several servers and scopes.
 */
class PositionZoneFiltering (context: Context,
                             val serverUrl: String,
                             val rootScopeId: Int,
                             val processingZones: List<PositionFilterZone>) :
             PositionCalculator.BeaconFilter,
             PositionCalculator.PositionFilter {

    /**
     * Gson parses the JSON into a PositionFilterZones wrapper, and only its processingZones list
     * reaches the primary constructor.
     */
    constructor(context: Context,
                serverUrl: String,
                rootScopeId: Int,
                processingZonesJson: String) :
            this (context, serverUrl, rootScopeId, Gson()
                    .fromJson(processingZonesJson, PositionFilterZones::class.java)
                    .processingZones)

    /**
     * The raw resource is read as text and handed to the JSON constructor.
     */
    constructor(context: Context,
                serverUrl: String,
                rootScopeId: Int,
                @RawRes processingZonesJsonRawResource: Int) :
            this (context, serverUrl, rootScopeId, ResourceUtil.readRawFile(context, processingZonesJsonRawResource))

    /**
     * Keeps its old value when a scan yields no results, and is null until the first non-empty
     * scan; while null, processZones skips every non-inverted zone.
     */
    private var beaconLatLng: LatLng? = null

    /**
     * The beacon and position filters each keep their own pair of histories, so frames from one
     * filter never count toward the other's zone activity.
     */
    private val beaconInsideHistory: MutableList<MutableList<String>> = mutableListOf()
    /**
     * Receives, per call, the names of zones whose polygon holds the beacon centroid, and is
     * trimmed like the inside history.
     */
    private val beaconActiveHistory: MutableList<MutableList<String>> = mutableListOf()
    private val positionInsideHistory: MutableList<MutableList<String>> = mutableListOf()
    private val positionActiveHistory: MutableList<MutableList<String>> = mutableListOf()

    /**
     * Records exactly one frame in each history per call, even when no zone matches, so the
     * histories advance once per filter call.
     */
    private fun processZones(processingType: Int,
                             latLng: LatLng?,
                             indoorLocation: IndoorLocation?,
                             insideHistory: MutableList<MutableList<String>>,
                             activeHistory: MutableList<MutableList<String>>,
                             onZone: (PositionFilterZone, Boolean, Boolean) -> Unit) {

        val activeZones: MutableList<String> = mutableListOf()
        val insideZones: MutableList<String> = mutableListOf()

        // A null indoorLocation fails this check for every zone, so nothing is called back but
        // empty frames are still appended.
        for (zone in processingZones) {
            if (zone.processingType == processingType &&
                zone.host == serverUrl &&
                zone.rootScopeId == rootScopeId &&
                indoorLocation != null &&
                indoorLocation.level == zone.levelNumber) {

                val isInPolygon = MapUtil.isInPolygon(indoorLocation.latLng, zone.cornerCoordinates)

                // Inverted zones bypass the history entirely: they are always reported as active
                // and never enter a frame.
                if (zone.invertedZone) {
                    onZone(zone, isInPolygon, true)
                } else {
                    // Without a beacon centroid a normal zone gets no callback and is missing from
                    // this call's frames.
                    if (latLng != null) {
                        if (isInPolygon) {
                            activeZones.add(zone.name)
                        }

                        var isZoneActive = false
                        // The current frame is appended as the newest entry, so a position inside
                        // the polygon right now already counts toward the streak.
                        val result = checkLongEnoughInside(zone.name, insideHistory + mutableListOf(activeZones))

                        if (result.longEnoughInside) {
                            isZoneActive = true
                        }

                        val isBeaconInPolygon = MapUtil.isInPolygon(latLng, zone.cornerCoordinates)

                        if (isBeaconInPolygon) {
                            insideZones.add(zone.name)
                        } else {
                            // The current frame is not passed here, only stored frames are. For
                            // example, with an insideCount of 2, the zone is dropped if neither of
                            // the two newest stored frames contains it.
                            val mostlyOutside = isMostlyOutside(zone.name, insideHistory + mutableListOf(), result.insideCount)

                            if (mostlyOutside) {
                                activeZones.remove(zone.name)
                                isZoneActive = false
                            }
                        }

                        Logger.DebugVisualizer.post("isZoneActive", "$isZoneActive")
                        Logger.DebugVisualizer.post("isInPolygon", "$isInPolygon")
                        Logger.DebugVisualizer.post("insideCount", "${result.insideCount}")

                        onZone(zone, isInPolygon, isZoneActive)
                    }
                }
            }
        }

        // The frame is stored only after the loop, so the next call's checks see it as the newest
        // past frame.
        insideHistory.add(activeZones)
        if (insideHistory.size > kProcessingZoneInsideCountMax) {
            val rangeMin = insideHistory.size - kProcessingZoneInsideCountMax
            // rangeMax is capped at size, so the newest entry is kept: with a max of 10 and
            // 11 entries, indices 1 to 10 survive and the list shrinks to 10.
            val rangeMax = min(insideHistory.size, rangeMin + kProcessingZoneInsideCountMax)
            // toList copies the view before clear, because the subList is backed by the list being
            // cleared.
            val newList = insideHistory.subList(rangeMin, rangeMax).toList()
            insideHistory.clear()
            insideHistory.addAll(newList)
        }

        activeHistory.add(insideZones)
        if (activeHistory.size > kProcessingZoneInsideCountMax) {
            val rangeMin = activeHistory.size - kProcessingZoneInsideCountMax
            val rangeMax = min(activeHistory.size, rangeMin + kProcessingZoneInsideCountMax)
            val newList = activeHistory.subList(rangeMin, rangeMax).toList()
            activeHistory.clear()
            activeHistory.addAll(newList)
        }
    }

    /**
     * Walks frames from newest to oldest. If the threshold were 2, the newest-first frames in,
     * out, out, out, out give a count of 1 and stop at the fourth out, since 4 reaches max(1, 2)
     * times 2; older frames are ignored.
     */
    private fun checkLongEnoughInside(name: String, history: List<List<String>>): LongEnoughInside {
        var zoneInsideCount = 0
        var zoneOutsideCount = 0

        for (activeZones in history.reversed()) {
            if (activeZones.contains(name)) {
                // Every inside frame seen adds to the total, not only consecutive ones, while each
                // inside frame restarts the outside streak.
                zoneInsideCount++
                zoneOutsideCount = 0
            } else {
                zoneOutsideCount++
            }

            // stop once the outside streak is twice as long as the inside count (or its minimum)
            if (zoneOutsideCount >= max(zoneInsideCount, kProcessingZoneInsideCount) shl 1) {
                break
            }
        }

        return LongEnoughInside(zoneInsideCount >= kProcessingZoneInsideCount, zoneInsideCount)
    }

    /**
     * Counts outside entries from newest back; the loop exits once the newest count entries have
     * been examined.
     */
    private fun isMostlyOutside(name: String, history: List<List<String>>, count: Int): Boolean {
        // At most count frames are counted, so true means every one of them lacked the zone. With
        // fewer stored frames than count the result is false, and a count of zero always gives
        // true.
        var outsideCount = 0
        var index = 0

        for (zones in history.reversed()) {
            if (!zones.contains(name)) {
                outsideCount++
            }

            if (index + 1 >= count) {
                break
            }

            index++
        }

        return outsideCount >= count
    }

    /**
     * Filtering works on a copy, so the caller's list is left unchanged.
     */
    override fun filter(calculator: PositionCalculator, beaconScanData: List<BeaconScanResult>): MutableList<BeaconScanResult> {
        val beaconScanResults: MutableList<BeaconScanResult> = mutableListOf()
        beaconScanResults.addAll(beaconScanData)

        if (beaconScanResults.isNotEmpty()) {
            val config = PositionModule.getInstance().config
            // Capping at size includes every result up to the configured count, so even a single
            // result yields a centroid.
            val endIndexExclusive = min(config.numberOfBestBeacons, beaconScanResults.size)
            val data = beaconScanResults.subList(0, endIndexExclusive).toList()

            if (data.isNotEmpty()) {
                // The centroid is updated before the position check below, so it changes even when
                // no filtering follows.
                beaconLatLng = WeightedPositioner.weightedAverage(data)
            }
        }

        // Without a latest position the copy is returned unfiltered.
        val currentPosition = PositionModule.getInstance().latestPosition ?: return beaconScanResults

        // Zones narrow the same list one after another, so two active normal zones that share no
        // beacons leave it empty.
        processZones(PROCESSING_TYPE_BEACON_FILTER, beaconLatLng, currentPosition.indoorLocation, beaconInsideHistory, beaconActiveHistory) { zone, _, isZoneActive ->
            if (zone.invertedZone) {
                // An inverted zone removes the beacons inside its polygon whether or not the
                // position is in it.
                val newList = beaconScanResults.filter { !MapUtil.isInPolygon(it.beacon.latLng, zone.cornerCoordinates) }
                beaconScanResults.clear()
                beaconScanResults.addAll(newList)
            } else {
                if (isZoneActive) {
                    // An active normal zone keeps only the beacons inside its polygon.
                    val newList = beaconScanResults.filter { MapUtil.isInPolygon(it.beacon.latLng, zone.cornerCoordinates) }
                    beaconScanResults.clear()
                    beaconScanResults.addAll(newList)
                }
            }
        }

        return beaconScanResults
    }

    override fun filter(calculator: PositionCalculator, position: Position?): Position? {
        if (position == null) {
            return null
        }

        var filteredPosition: LatLng = position.latLng

        // Each snap starts from the unfiltered position, so when several zones apply, the last
        // zone in the list decides the result.
        processZones(PROCESSING_TYPE_POSITION, beaconLatLng, position.indoorLocation, positionInsideHistory, positionActiveHistory) { zone, isZoneInside, isZoneActive ->
            if (zone.invertedZone) {
                // An inverted zone pushes a position inside it out to its edge, while an active
                // normal zone pulls a position outside it in to its edge.
                if (isZoneInside) {
                    filteredPosition = snapToZone(zone, position.latLng)
                }
            } else {
                if (isZoneActive && !isZoneInside) {
                    filteredPosition = snapToZone(zone, position.latLng)
                }
            }
        }

        // The distance is computed only for the log line.
        val distance = position.latLng.distanceTo(filteredPosition)

        Logger.Position.d("position zone filter change the location from ${position.indoorLocation.latLng} to $filteredPosition (${distance}m away)")

        // Only the location is replaced; every other field is carried over from the input
        // position.
        return Position(
                position.configKey,
                filteredPosition,
                position.level,
                position.timestamp,
                position.accuracy,
                position.movementDirection
        )
    }

    /**
     * Returns the nearest point among the polygon's vertices and the candidate points on its
     * edges.
     */
    private fun snapToZone(zone: PositionFilterZone, latLng: LatLng): LatLng {
        val maxZoom = 21.0

        // Corners and position are projected at the same fixed zoom, and the result is converted
        // back at that zoom, so distances are compared on one planar scale.
        val polygonPoints = zone.cornerCoordinates.map {
            MapPointUtil.latLngToWorldMapPoint(it, maxZoom)
        }

        if (polygonPoints.isEmpty()) {
            return latLng
        }

        // Based on the polygon configuration, we check if the current position is near to one of the polygon edge
        // Then we snap the current position to the nearest edge

        val position = MapPointUtil.latLngToWorldMapPoint(latLng, maxZoom)
        // MAX_VALUE lets the first vertex always win, so the initial snapPoint is never returned
        // for a non-empty polygon.
        var lastDistance = Double.MAX_VALUE
        var snapPoint = WorldMapPoint(0.0, 0.0)

        // The nearest vertex is the fallback when no edge yields a candidate point within its
        // segment.
        polygonPoints.forEach { point ->
            val distance = position.distanceTo(point)

            if (distance < lastDistance) {
                snapPoint = point
                lastDistance = distance
            }
        }

        for (index in polygonPoints.indices) {
            // The last index wraps to zero, so the edge from the last corner back to the first is
            // also checked.
            val nextPointIndex = if (index < polygonPoints.size - 1) index + 1 else 0
            val point1 = polygonPoints[index]
            val point2 = polygonPoints[nextPointIndex]

            val intersectionPoint = MapUtil.getLineIntersectionPoint(position, point1, point2)
            // A candidate from getLineIntersectionPoint counts only if isPointOnLine places it on
            // the edge segment between the two corners.
            val isPointOnLine = MapUtil.isPointOnLine(intersectionPoint, point1, point2)

            if (isPointOnLine) {
                val distance = position.distanceTo(intersectionPoint)

                if (distance < lastDistance) {
                    snapPoint = WorldMapPoint(intersectionPoint.x, intersectionPoint.y)
                    lastDistance = distance
                }
            }
        }

        // The chosen point is converted back with the same zoom used for the projection.
        return MapPointUtil.worldMapPointToLatLng(snapPoint, maxZoom)
    }
}
