package com.brinovo.android.backspin.basemap.cluster

import kotlin.math.pow

val kMaxDepth = 30
val kMaxElements = 64
val MAX_ZOOM = 21.0
/**
 * 256 * 2^21 = 536,870,912 world units on each axis at MAX_ZOOM.
 */
val MAX_MAP_WORLD_SIZE = 256.0 * 2.0.pow(MAX_ZOOM)
val MAX_BOUNDS = TreeBounds(0.0, 0.0, MAX_MAP_WORLD_SIZE, MAX_MAP_WORLD_SIZE)

/**
 * The main access point for adding items, removing items and traversing the quadtree.
 */
class QuadTree {

    /** The bounds of the quadtree */
    val bounds = MAX_BOUNDS

    /** The root element of the quadtree */
    var root = QuadTreeChild(MAX_BOUNDS, 0)

    /** The items of the tree */
    val items = mutableListOf<QuadItem>()

    /** The number of elements in the tree */
    var count = 0

    /**
     * Adds a [QuadItem] to the quadtree.
     *
     * **Please note:** Uses world map coordinates for the item as returned by [QuadItem.point].
     *
     * @param item the item that will be added to the tree.
     * @return `true` if the item was added, `false` otherwise.
     *
     */
    fun add(item: QuadItem): Boolean {
        // make sure the [item.point] is inside the bounds
        val point = item.point
        // Points outside MAX_BOUNDS are rejected and not counted, so count only reflects items
        // actually stored in the tree.
        if ((point.x > bounds.maxX) || (point.x < bounds.minX) || (point.y > bounds.maxY) || (point.y < bounds.minY)) {
            return false
        }

        // add item to root element
        root.add(item)
        // count is incremented without checking for duplicates, so adding the same item twice
        // counts it twice.
        count++

        return true
    }

    /**
     * Removes a [QuadItem] from the quadtree.
     *
     * **Please note:** Uses world map coordinates for the item as returned by [QuadItem.point].
     *
     * @param item the item that will be removed from the tree.
     * @return `true` if the item was removed, `false` otherwise.
     *
     */
    fun remove(item: QuadItem): Boolean {
        val point = item.point
        // The same bounds test as in add, so an item that could never have been added is refused
        // without searching the tree.
        if ((point.x > bounds.maxX) || (point.x < bounds.minX) || (point.y > bounds.maxY) || (point.y < bounds.minY)) {
            return false
        }

        val success = root.remove(item)
        if (success) {
            // count drops only when the child tree reports a real removal, keeping it equal to the
            // number of stored items.
            count--
        }

        return success
    }

    /**
     * Clear all the items
     */
    fun clear() {
        root.removeItems()
        // A fresh root replaces the old one after its items are removed, and count goes back to
        // zero to stay in step.
        root = QuadTreeChild(MAX_BOUNDS, 0)
        count = 0
    }

    /**
     * The main search method of the quadtree.
     *
     * **Please note:** uses world map coordinates as used to define search bounds.
     *
     * @param searchBounds The bounds to search in.
     * @return a list of all QuadItem's elements inside the given bounds.
     */
    fun searchWithBounds(searchBounds: TreeBounds): List<QuadItem> {
        val results = mutableListOf<QuadItem>()
        // Results are collected into one shared list passed down through the children instead of
        // merging lists per node.
        root.searchWithBounds(searchBounds, results)
        return results
    }
}
