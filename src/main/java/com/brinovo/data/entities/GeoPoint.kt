package com.brinovo.data.entities

/**
 * Geo point representation with latitude and longitude
 */
data class GeoPoint(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
)
