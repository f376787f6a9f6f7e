/*
 * Holds one zone outline: a level number and its corner coordinates as LatLng values.
 */
package com.brinovo.data.entities

import com.brinovo.android.backspin.common.model.position.LatLng

data class AssetZonePolygonEntity(
        var levelNumber: Int = 0,
        var corners: List<LatLng> = listOf()
)
