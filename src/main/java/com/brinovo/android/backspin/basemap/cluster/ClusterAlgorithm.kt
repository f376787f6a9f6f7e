package com.brinovo.android.backspin.basemap.cluster

import com.brinovo.android.backspin.basemap.BaseMapFragment
import com.brinovo.android.backspin.basemap.marker.IndoorMarker
import com.brinovo.android.backspin.common.model.position.ScreenPoint
import com.brinovo.android.backspin.common.model.position.Size
import com.brinovo.android.backspin.common.model.position.WorldMapPoint
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * Groups markers that would overlap on screen at a zoom level.
 *
 * The markers are kept in a [QuadTree] in world coordinates at [MAX_ZOOM]. Going through them in
 * the order of [BaseMapFragment.getClusteringComparator], each marker not yet in a cluster starts
 * one and takes in the markers not yet in a cluster whose pins are less than
 * [kMinDistanceInScreenPoints] apart from its own, or whose icons cover more than the
 * [com.brinovo.android.backspin.basemap.MapConfig.getMarkerClusteringOverlappingRatio] of their
 * area with its icon. Markers with clustering disabled always stand alone.
 */
class ClusterAlgorithm(val mapFragment: BaseMapFragment) {

    /**
     * Holds the same items as items. addMarker, removeMarker and clear keep both in step.
     */
    private val quadTree = QuadTree()

    /** The items of the tree, in clustering order once sorted */
    private val items = mutableListOf<QuadItem>()

    fun addMarker(marker: IndoorMarker) {
        val item = QuadItem.create(marker)
        // An item the tree rejects is not listed, so items never holds one that a search cannot
        // find.
        if (quadTree.add(item)) {
            items.add(item)
        }
    }

    fun removeMarker(marker: IndoorMarker) {
        // Markers are matched by identity, and an unknown marker is ignored.
        val item = items.firstOrNull { it.marker === marker } ?: return
        quadTree.remove(item)
        items.remove(item)
    }

    /**
     * clustersForZoom walks items in list order. After sorting, the marker first by the comparator
     * leads its cluster and stays visible.
     */
    fun sortClusterItems() {
        val comparator = mapFragment.clusteringComparator
        items.sortWith(Comparator { lhs, rhs -> comparator.compare(lhs.marker, rhs.marker) })
    }

    fun getClusterItems(): Iterable<QuadItem> = items

    fun clear() {
        quadTree.clear()
        items.clear()
    }

    fun clustersForZoom(zoom: Float): Iterable<ClusterItem> {
        // world units at MAX_ZOOM per screen point at this zoom
        val scale = 2.0.pow(MAX_ZOOM - zoom)
        val overlappingRatio = mapFragment.mapConfig.markerClusteringOverlappingRatio
        val clustered = mutableSetOf<QuadItem>()
        val clusters = mutableListOf<ClusterItem>()

        for (item in items) {
            // A marker taken by an earlier cluster is skipped, so every marker lands in exactly
            // one cluster.
            if (item in clustered) continue
            clustered.add(item)
            val markers = mutableListOf(item.marker)
            if (item.marker.isClusteringEnabled) {
                val corners = cornerPositions(item, scale)
                // The search box reaches one icon size plus the minimum distance from the pin in
                // each direction, turned into world units by scale.
                val reachX = corners.markerSize.width + kMinDistanceInScreenPoints
                val reachY = corners.markerSize.height + kMinDistanceInScreenPoints
                val searchBounds = TreeBounds(item.point.x - reachX * scale, item.point.y - reachY * scale,
                        item.point.x + reachX * scale, item.point.y + reachY * scale)
                for (other in quadTree.searchWithBounds(searchBounds)) {
                    // Markers with clustering disabled are never pulled in. Such a marker still
                    // leads its own single-marker cluster.
                    if (other in clustered || !other.marker.isClusteringEnabled) continue
                    if (overlaps(item, corners, other, cornerPositions(other, scale), scale, overlappingRatio)) {
                        clustered.add(other)
                        markers.add(other.marker)
                    }
                }
            }
            clusters.add(ClusterItem(item.marker, markers))
        }
        return clusters
    }

    private fun overlaps(item: QuadItem, corners: CornerPositions,
                         other: QuadItem, otherCorners: CornerPositions,
                         scale: Double, overlappingRatio: Float): Boolean {
        val dx = (other.point.x - item.point.x) / scale
        val dy = (other.point.y - item.point.y) / scale
        // Squared distances avoid a square root. Pins closer than the minimum distance cluster
        // regardless of icon overlap.
        if (dx * dx + dy * dy < kMinDistanceInScreenPoints * kMinDistanceInScreenPoints) {
            return true
        }
        // Intersection of the two icon rectangles in world units. y grows downward, since bottom
        // is top plus height.
        val width = min(corners.topRightItemPoint.x, otherCorners.topRightItemPoint.x) -
                max(corners.topLeftItemPoint.x, otherCorners.topLeftItemPoint.x)
        val height = min(corners.bottomLeftItemPoint.y, otherCorners.bottomLeftItemPoint.y) -
                max(corners.topLeftItemPoint.y, otherCorners.topLeftItemPoint.y)
        if (width <= 0 || height <= 0) {
            return false
        }
        val otherArea = otherCorners.markerSize.width * otherCorners.markerSize.height
        // Dividing by scale compares in screen points. Two 40 by 40 icons with ratio 0.5 cluster
        // once the overlap exceeds 800.
        return (width / scale) * (height / scale) > overlappingRatio * otherArea
    }

    /**
     * The corners of the marker's icon around its anchor, in world coordinates at [MAX_ZOOM] and
     * in screen points relative to the pin.
     */
    private fun cornerPositions(item: QuadItem, scale: Double): CornerPositions {
        val marker = item.marker
        // Without a context, density falls back to 1, so bitmap pixels count as screen points.
        val density = mapFragment.context?.resources?.displayMetrics?.density ?: 1f
        val bitmap = marker.bitmap
        val size = if (bitmap != null) Size(bitmap.width / density.toDouble(), bitmap.height / density.toDouble())
        else Size(kDefaultMarkerWidth, kDefaultMarkerHeight)
        // The anchor is a fraction of the size. anchorX 0.5 on a 40-wide icon gives left -20 and
        // right 20.
        val left = -marker.anchorX * size.width
        val top = -marker.anchorY * size.height
        val right = left + size.width
        val bottom = top + size.height
        val world = { x: Double, y: Double -> WorldMapPoint(item.point.x + x * scale, item.point.y + y * scale) }
        return CornerPositions(
                topLeftItemPoint = world(left, top),
                topRightItemPoint = world(right, top),
                bottomRightItemPoint = world(right, bottom),
                bottomLeftItemPoint = world(left, bottom),
                topLeftScreenPoint = ScreenPoint(left, top),
                topRightScreenPoint = ScreenPoint(right, top),
                bottomRightScreenPoint = ScreenPoint(right, bottom),
                bottomLeftScreenPoint = ScreenPoint(left, bottom),
                markerSize = size)
    }
}
