package com.brinovo.android.backspin.basemap.cluster

import com.brinovo.android.backspin.basemap.BaseMapFragment
import com.brinovo.android.backspin.basemap.marker.IndoorMarker
import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.model.position.LatLng

/**
 * Manages the clustering mechanism for the on-screen content.
 */
class ClusterManager(val mapFragment: BaseMapFragment) {

    /** The algorithm computing the clusters */
    val algorithm = ClusterAlgorithm(mapFragment)

    /**
     * Currently visible markers.
     */
    val currentVisibleClusteredMarkers: MutableList<IndoorMarker> = mutableListOf()

    /** Previous camera position prior to clustering */
    var previousCamera: CameraState = CameraState(zoom = 0F, bearing = 0F, tilt = 0F,
            target = LatLng(0.0, 0.0))

    /** The last timestamp when clustering was executed */
    var lastClusteringTimestamp: Long = 0

    /**
     * Adds the given marker to the internal collection of markers that will be clustered.
     *
     * @see IndoorMarker.isClusteringEnabled
     */
    fun addMarker(markerToBeClustered: IndoorMarker) {
        algorithm.addMarker(markerToBeClustered)
    }

    /**
     * Removes a marker from the internal clustering tree if contained.
     *
     * @param markerNotToBeClustered the marker to be removed from the tree.
     */
    fun removeMarker(markerNotToBeClustered: IndoorMarker) {
        algorithm.removeMarker(markerNotToBeClustered)
    }

    /**
     * Runs the clustering algorithm for a given camera position.
     * The zoom of the given camera is used for clustering only.
     *
     * @param camera the camera position to calculate clustering for.
     */
    fun cluster(camera: CameraState) {
        // sort the cluster items of the algorithm
        algorithm.sortClusterItems()

        // set new camera position
        previousCamera = CameraState(zoom = camera.zoom, bearing = camera.bearing, tilt = camera.tilt, target = camera.target)

        // get marker clusters for current camera position
        val clusters = algorithm.clustersForZoom(previousCamera.zoom)

        // set new clustering
        currentVisibleClusteredMarkers.clear()
        // The visible list is rebuilt from scratch on each run, so it must be cleared before the
        // clusters are handled or stale markers would stay shown.
        clusters.forEach { handleMarkerCluster(it) }

        // set visibility according to the new state
        val markersToUpdate = algorithm.getClusterItems()
                .map { it.marker }
                .filter { it.isClusteringEnabled }

        // Only clustering-enabled items are touched here; markers absorbed into another cluster
        // are not in the visible list and get hidden.
        markersToUpdate.forEach {
            mapFragment.setMarkerVisibility(it, currentVisibleClusteredMarkers.contains(it))
        }
    }

    /**
     * Handle a marker cluster and set up it's outlook.
     */
    private fun handleMarkerCluster(markerCluster: ClusterItem) {
        // Every cluster representative is recorded as visible, even when clustering is disabled
        // for it, so the visibility pass in cluster() never hides it.
        currentVisibleClusteredMarkers.add(markerCluster.originalMarker)
        if (!markerCluster.originalMarker.isClusteringEnabled) return

        // just show clustered markers or single marker
        mapFragment.setMarkerVisibility(markerCluster.originalMarker, true)

        // A single marker forms a cluster containing itself, so this count is at least one for a
        // shown marker, matching the reset value used in resetMarkerVisibilities.
        val clusterCount = markerCluster.clusteredMarkers.count()

        // optimization to avoid unnecessary marker updates.
        // markers will be refreshed inside this branch only when the cluster count has changed.
        if (markerCluster.originalMarker.clusterCount != clusterCount) {
            markerCluster.originalMarker.clusterCount = clusterCount
            // Refreshing redraws the marker so its displayed count follows the new value; it runs
            // only when the count actually changed.
            mapFragment.refreshMarker(markerCluster.originalMarker)
        }
    }

    /**
     * Triggers clustering for the given camera position when
     * the camera was changed and a given timeout was reached.
     *
     * @param camera the current camera to be handled by the clustering algorithm.
     * @see kMaxClusterInterval
     */
    fun mapViewIdleAtCamera(camera: CameraState) {
        val currentTimeMillis = System.currentTimeMillis()
        // With kMaxClusterInterval at 0 this check never skips, since the difference is never
        // negative unless the clock moves backwards.
        if (currentTimeMillis - lastClusteringTimestamp < kMaxClusterInterval) {
            Logger.Map.d("skip clustering because max interval not reached")
            return
        }

        // check if camera was changed.
        if (previousCamera.zoom == camera.zoom &&
                (previousCamera.bearing == camera.bearing) &&
                (previousCamera.tilt == camera.tilt)) {
            // The target is not compared, so panning without zoom, bearing or tilt change does not
            // recluster.
            Logger.Map.d("skip clustering because camera was not changed")
            return
        }

        // cluster
        lastClusteringTimestamp = currentTimeMillis
        // The timestamp is set before clustering, so a throttled call is measured from the start
        // of the last run.
        cluster(camera = camera)
    }

    /**
     * Clear all the markers in the cluster tree.
     */
    fun clear() {
        algorithm.clear()
    }

    /**
     * Resets visibility for all cluster markers as well as their count.
     */
    fun resetMarkerVisibilities() {
        mapFragment.getMarkers().forEach {
            // One is the count of an unclustered marker; the next cluster() run refreshes it again
            // if its cluster size differs.
            it.clusterCount = 1
            mapFragment.setMarkerVisibility(it, true)
            mapFragment.refreshMarker(it)
        }
    }
}
