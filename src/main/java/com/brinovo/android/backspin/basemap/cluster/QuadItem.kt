package com.brinovo.android.backspin.basemap.cluster

import com.brinovo.android.backspin.basemap.marker.IndoorMarker
import com.brinovo.android.backspin.common.model.position.WorldMapPoint
import com.brinovo.android.backspin.common.utils.MapPointUtil

/**
 * A quadtree element defined by an [IndoorMarker] and its [WorldMapPoint]
 *
 * @property marker the indoor marker to be clustered.
 * @property point the point of the indoor marker in the world map.
 */
data class QuadItem(val marker: IndoorMarker, val point: WorldMapPoint) {

    /**
     * Items are built through create so every point uses the same MAX_ZOOM projection as the tree
     * bounds; points from another zoom would fall in the wrong cells.
     */
    companion object {
        /**
         * Creates a QuadItem from an IndoorMarker object
         *
         * @param marker The marker that should be positioned inside the quadtree
         * @return the quad item for the given marker
         */
        fun create(marker: IndoorMarker): QuadItem {
            // latitude and longitude must be converted to world coordinates one time
            val point = MapPointUtil.latLngToWorldMapPoint(marker.location.latLng, MAX_ZOOM)
            // Storing the converted point lets the tree compare positions without recomputing the
            // projection on every search.
            return QuadItem(marker = marker, point = point)
        }
    }
}
