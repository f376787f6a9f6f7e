/*
 * Plain holder for one filter zone: a polygon of corner points on a numbered level, with a name,
 * host, scope id, inversion flag and processing type.
 */
package com.brinovo.android.backspin.position.model

import com.brinovo.android.backspin.common.model.position.LatLng

/**
 * There are no methods, and every property can be reassigned after construction.
 */
class PositionFilterZone(var name: String,
                         var host: String,
                         var rootScopeId : Int,
                         var invertedZone : Boolean,
                         // Corner points of the zone polygon
                         var cornerCoordinates : List<LatLng>,
                         var levelNumber : Int,
                         var processingType : Int) {
}
