/*
 * Tags a GeoPoint with a category string; the point itself has no default.
 */
package com.brinovo.data.entities

data class TypedGeoPoint(
    var pointCategory: String = "",
    var geoPoint: GeoPoint
)
