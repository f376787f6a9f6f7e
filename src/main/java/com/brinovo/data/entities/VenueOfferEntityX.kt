/*
 * Holds one venue offer's details; every field defaults to zero or empty, so a no-argument
 * instance works.
 */
package com.brinovo.data.entities

data class VenueOfferEntityX (
	var id: Int = 0,
	var name: String = "",
	var offerType: String = "",
	var description: String = "",
	var url: String = "",
	var activityRange: List<String> = mutableListOf(),
	var visibilityRange: List<String> = mutableListOf(),
	var venueIds: List<String> = mutableListOf(),
	var imageInfo: String = "",
	var customFields: MutableMap<String, String> = mutableMapOf()
)
