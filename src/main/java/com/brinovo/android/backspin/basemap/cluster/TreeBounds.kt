/*
 * Axis-aligned rectangle given by its min and max corners, used as a quadtree node's area. It
 * finds its midpoint, cuts itself into four quadrants about that point, and tests overlap with
 * another rectangle so that searches can skip quadrants.
 */
package com.brinovo.android.backspin.basemap.cluster

import com.brinovo.android.backspin.common.model.position.WorldMapPoint

data class TreeBounds(val minX : Double,
                      val minY : Double,
                      val maxX : Double,
        val maxY : Double) {

    fun boundsCenterPoint() : WorldMapPoint =
        WorldMapPoint(((minX + maxX) / 2.0), ((minY + maxY) / 2.0))

    /**
     * Larger y is treated as top. For bounds (0, 0, 10, 10) this gives (5, 5, 10, 10), and
     * neighboring quadrants share their edge lines.
     */
    fun boundsTopRightChildQuadBounds(): TreeBounds {
        val center = boundsCenterPoint()
        return TreeBounds(center.x, center.y, maxX, maxY)
    }

    fun boundsTopLeftChildQuadBounds(): TreeBounds {
        val center = boundsCenterPoint()
        return TreeBounds(minX, center.y, center.x, maxY)
    }

    fun boundsBottomRightChildQuadBounds(): TreeBounds {
        val center = boundsCenterPoint()
        return TreeBounds(center.x, minY , maxX, center.y)
    }

    fun boundsBottomLeftChildQuadBounds(): TreeBounds {
        val center = boundsCenterPoint()
        return TreeBounds(minX, minY, center.x, center.y)
    }

    /**
     * Rectangles that only touch count as intersecting, because only a strict gap on one axis
     * returns false.
     */
    fun boundsIntersectsBounds(other: TreeBounds): Boolean =
        !(maxY < other.minY ||
                other.maxY < minY ||
                maxX < other.minX ||
                other.maxX < minX)

}
