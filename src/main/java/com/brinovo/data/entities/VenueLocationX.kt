/*
 * Holds a location's ids and text plus its geometry; polygon, center and entrances have no
 * defaults, so callers must pass them.
 */
package com.brinovo.data.entities

data class VenueLocationX(
    var id: String = "",
    var levelId: String = "",
    var description: String = "",
    var name: String = "",
    var polygon: List<List<Double>>,
    var center: List<Double>,
    var entrances: List<List<Double>>
)
