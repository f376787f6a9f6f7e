/*
 * Holds one point with latitude, longitude, a region link and plain and detailed neighbour lists;
 * every field has a default.
 */
package com.brinovo.data.entities

data class NavigationPoint (
    var modifiedAt: String = "",
    var id: Int = 0,
    var scopeId: Int = 0,
    var region: LinkEntity = LinkEntity(0),
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var neighbours: List<LinkEntity> = emptyList(),
    var detailedNeighbours: List<DetailedNeighbour> = emptyList()
)
