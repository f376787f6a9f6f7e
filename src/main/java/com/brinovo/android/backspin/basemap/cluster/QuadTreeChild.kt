/*
 * Stores point items in a region quadtree. Each node keeps items in a flat list until the list
 * fills, then splits into four child nodes, one for each quadrant of its TreeBounds. A null items
 * list marks a split node, and add, remove and searchWithBounds all branch on it. Routing compares
 * an item's point with the node's center, so each call reaches the same leaf for a given point.
 */
package com.brinovo.android.backspin.basemap.cluster

class QuadTreeChild(val bounds : TreeBounds, val depth : Int) {

    /**
     * Non-null while this node is a leaf. Once it is null, the four children below are set and
     * hold all of this node's items.
     */
    var items : MutableList<QuadItem>? = mutableListOf()

    /**
     * Only splitIntoChildQuads assigns these, and every access is guarded by items == null.
     */
    lateinit var topRight: QuadTreeChild
    lateinit var topLeft: QuadTreeChild
    lateinit var bottomRight: QuadTreeChild
    lateinit var bottomLeft: QuadTreeChild

    fun add(item : QuadItem) {
        // A full leaf splits only below kMaxDepth. At that depth its list grows past kMaxElements.
        if (items != null && items!!.size >= kMaxElements && depth < kMaxDepth) {
            splitIntoChildQuads()
        }

        // case when node is split into quadrants
        if (items == null) {
            val centerPoint = bounds.boundsCenterPoint()
            val location = item.point
            // Strict comparisons send points on a center line to the left or bottom child. With
            // center (5, 5), point (5, 7) goes to topLeft and (6, 5) goes to bottomRight.
            if (location.y > centerPoint.y) {
                if (location.x > centerPoint.x) {
                    topRight.add(item)
                } else {
                    topLeft.add(item)
                }
            } else {
                if (location.x > centerPoint.x) {
                    bottomRight.add(item)
                } else {
                    bottomLeft.add(item)
                }
            }
        } else {
            //case when node is a leaf node
            items!!.add(item)
        }
    }

    /**
     * Uses the same routing as add and returns false if that leaf lacks the item, so the item's
     * point must not change between add and remove.
     */
    fun remove(item: QuadItem): Boolean = if (items == null) {
        val position = item.point
        val center = bounds.boundsCenterPoint()

        if (position.y > center.y) {
            if (position.x > center.x) {
                topRight.remove(item)
            } else {
                topLeft.remove(item)
            }
        } else {
            if (position.x > center.x) {
                bottomRight.remove(item)
            } else {
                bottomLeft.remove(item)
            }
        }
    } else items?.remove(item) ?: false

    /**
     * Empties every leaf but keeps the split structure.
     */
    fun removeItems() {
        if (items == null) {
            topRight.removeItems()
            topLeft.removeItems()
            bottomRight.removeItems()
            bottomLeft.removeItems()
        } else  {
            for (ignored in items!!) {
            }
            items!!.clear()
        }
    }

    fun splitIntoChildQuads() {
        topRight = QuadTreeChild(bounds.boundsTopRightChildQuadBounds(), depth + 1)
        topLeft = QuadTreeChild(bounds.boundsTopLeftChildQuadBounds(), depth + 1)
        bottomRight = QuadTreeChild(bounds.boundsBottomRightChildQuadBounds(), depth + 1)
        bottomLeft = QuadTreeChild(bounds.boundsBottomLeftChildQuadBounds(), depth + 1)

        // Items is nulled before re-adding; otherwise add would treat this node as a full leaf and
        // split it again. Re-added items may fill a child and split it too, down to kMaxDepth.
        val allItems = items?.toList()
        items = null
        if (allItems != null) {
            for (i in allItems) {
                add(i)
            }
        }

    }



    fun searchWithBounds(searchBounds: TreeBounds, accumulator : MutableList<QuadItem>) {
        if (items == null) {
            val topRightBounds = bounds.boundsTopRightChildQuadBounds()
            val topLeftBounds = bounds.boundsTopLeftChildQuadBounds()
            val bottomRightBounds = bounds.boundsBottomRightChildQuadBounds()
            val bottomLeftBounds = bounds.boundsBottomLeftChildQuadBounds()

            // Quadrants that don't overlap the search area are skipped.
            if (topRightBounds.boundsIntersectsBounds(searchBounds)) {
                topRight.searchWithBounds(searchBounds, accumulator)
            }
            if (topLeftBounds.boundsIntersectsBounds(searchBounds)) {
                topLeft.searchWithBounds(searchBounds, accumulator)
            }
            if (bottomRightBounds.boundsIntersectsBounds(searchBounds)) {
                bottomRight.searchWithBounds(searchBounds, accumulator)
            }
            if (bottomLeftBounds.boundsIntersectsBounds(searchBounds)) {
                bottomLeft.searchWithBounds(searchBounds, accumulator)
            }
        } else {
            items!!.toList()
            for (item in items!!) {
                val position = item.point
                // Inclusive on all sides, so points on the search border are returned.
                if (position.x <= searchBounds.maxX &&
                    position.x >= searchBounds.minX &&
                    position.y <= searchBounds.maxY &&
                    position.y >= searchBounds.minY) {
                    accumulator.add(item)
                }
            }
        }
    }
}
