package com.brinovo.data.entities

// Model for a venue's opening days and their time ranges
data class VenueOpeningTimeEntity(
	var sunday : Boolean = false,
	var monday : Boolean = false,
	var tuesday : Boolean = false,
	var wednesday : Boolean = false,
	var thursday : Boolean = false,
	var friday : Boolean = false,
	var saturday : Boolean = false,
	var timeRanges : List<VenueTimeRangeEntity> = listOf()
)
