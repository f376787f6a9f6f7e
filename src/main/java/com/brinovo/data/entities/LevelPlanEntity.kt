package com.brinovo.data.entities

/**
 * The plan (image, tiles and corners) of a level; embedded in the Level table with prefix "plan_".
 */
data class LevelPlanEntity(
    var id: Int = 0,
    var modifiedAt: String = "",
    var scopeId: Int = 0,
    var rotationInDegrees: Double = 0.0,
    var northEastLongitude: Double = 0.0,
    var northEastLatitude: Double = 0.0,
    var southWestLongitude: Double = 0.0,
    var southWestLatitude: Double = 0.0,
    var relativeImageUrl: String = "",
    var relativeTilesUrl: String = "",
    var tilesZoomRangeMin: Int = 0,
    var tilesZoomRangeMax: Int = 0
)
