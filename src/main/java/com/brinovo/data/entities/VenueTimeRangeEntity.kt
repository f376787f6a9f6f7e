package com.brinovo.data.entities

// Model for a single time range within a venue's opening times
data class VenueTimeRangeEntity(
	var hourFrom: Int,
	var hourUntil: Int,
	var minuteFrom: Int,
	var minuteUntil: Int
)
