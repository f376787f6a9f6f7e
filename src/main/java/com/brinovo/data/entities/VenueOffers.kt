/*
 * Pairs a modification stamp with a list of venue offers, which Gson maps from the JSON key
 * "dtos".
 */
package com.brinovo.data.entities

import com.brinovo.android.backspin.common.network.getDefaultModifiedAt
import com.google.gson.annotations.SerializedName

data class VenueOffers (
	var modifiedAt: String = getDefaultModifiedAt(),

	@SerializedName("dtos")
	var venueOffers: List<VenueOfferEntity> = listOf()
)
