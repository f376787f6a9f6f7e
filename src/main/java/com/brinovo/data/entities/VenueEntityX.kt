/*
 * Mutable venue record holding text fields, image and logo URLs, locations, opening times, and
 * category and offer ids.
 */
package com.brinovo.data.entities

/**
 * Every parameter has a default, so VenueEntityX() builds an instance with empty strings and
 * lists.
 */
data class VenueEntityX(
    var id: String = "",
    var type: String = "",
    var name: String = "",
    var description: String = "",
    var imgUrl: String = "",
    var logoUrl: String = "",
    var locations: List<VenueLocationX> = ArrayList(),
    var openingTimes: List<OpeningTimeX> = ArrayList(),
    var categoryIds: List<String> = ArrayList(),
    var offerIds: List<String> = ArrayList()
)
