/*
 * Places a notification area as a polygon outline, center point and level number.
 */
package com.brinovo.data.entities

data class NotificationLocation(
    var polygon: List<GeoPoint> = emptyList(),
    var center: GeoPoint = GeoPoint(0.0, 0.0),
    var levelNumber: Int = 0
)
