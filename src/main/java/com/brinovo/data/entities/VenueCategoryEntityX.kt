/*
 * Venue-category model with string ids and a venueIds list, carrying no Room annotations.
 */
package com.brinovo.data.entities

data class  VenueCategoryEntityX(
        var id: String = "",
        var name: String = "",
        var description: String = "",
        var imgUrl: String = "",
        var logoUrl: String = "",
        var venueIds: List<String> = ArrayList()
)
