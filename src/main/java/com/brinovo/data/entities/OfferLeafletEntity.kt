/*
 * Holds a required list of venue offer links, which has no default.
 */
package com.brinovo.data.entities

data class OfferLeafletEntity(
    val venueOffers: List<LinkEntity>
)
