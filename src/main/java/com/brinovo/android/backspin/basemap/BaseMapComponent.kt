/*
 * Gives every MapComponent callback an empty default, so a subclass overrides only the callbacks
 * it needs. Map clicks and marker selection return false. onStart registers this object as a
 * camera listener on the fragment and onStop removes it, so onCameraUpdate is only delivered
 * between those two calls. A subclass that overrides onStart or onStop must call super to keep
 * this pairing.
 */
package com.brinovo.android.backspin.basemap

import android.content.Context
import android.view.View

import com.brinovo.android.backspin.basemap.camera.CameraUpdateListener
import com.brinovo.android.backspin.basemap.marker.IndoorMarker
import com.brinovo.android.backspin.common.model.position.LatLng

/**
 * Base implementation of [MapComponent].
 */
open class BaseMapComponent(
    val mapFragment: BaseMapFragment
) : MapComponent, CameraUpdateListener {

    /**
     * Read once at construction. The !! throws if the fragment has no context at that moment.
     */
    val context: Context = mapFragment.context!!

    override fun onMapClick(latLng: LatLng) = false

    override fun onSelectMarker(marker: IndoorMarker?) = false

    override fun onCreateView(view: View) {
    }

    override fun onMapClickLong(latLng: LatLng) {
    }

    override fun onStart() {
        mapFragment.addCameraUpdateListener(this)
    }

    override fun onStop() {
        mapFragment.removeCameraUpdateListener(this)
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onMapReady() {
    }

    override fun onDestroyView() {
    }

    override fun onRouteCalculated() {
    }

    override fun onPositionUpdate() {
    }

    override fun onStopNavigation() {
    }

    override fun onCameraUpdate(reason: Int) {
    }
}
