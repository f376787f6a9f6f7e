package com.brinovo.android.backspin.basemap

import android.view.View

import com.brinovo.android.backspin.basemap.marker.IndoorMarker
import com.brinovo.android.backspin.common.model.position.LatLng

/**
 * The hosting map fragment forwards its lifecycle, map and navigation events to each component.
 */
interface MapComponent {

    fun onCreateView(view: View)

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onMapReady()

    fun onDestroyView()

    /**
     * Returns whether this component handled the click.
     */
    fun onMapClick(latLng: LatLng): Boolean

    /**
     * A long click on the map
     *
     * @param latLng position of the click
     */
    fun onMapClickLong(latLng: LatLng)

    /**
     * Will be called if the selected [IndoorMarker] changed, either by
     * create a new marker or removal of current marker.
     *
     * @param marker new [IndoorMarker] or null if marker is deselected
     */
    fun onSelectMarker(marker: IndoorMarker?): Boolean

    fun onRouteCalculated()

    fun onStopNavigation()

    fun onPositionUpdate()

    /**
     * The reason code is passed through from the camera update unchanged.
     */
    fun onCameraUpdate(reason: Int)
}
