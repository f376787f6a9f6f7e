/*
 * Immutable snapshot of camera zoom, bearing, tilt and target.
 */
package com.brinovo.android.backspin.basemap.cluster

import com.brinovo.android.backspin.common.model.position.LatLng

data class CameraState(val zoom: Float, val bearing: Float, val tilt: Float, val target: LatLng)
