/*
 * Holds a list of venues together with a modification stamp; Gson fills the list from the JSON key
 * dtos, and both fields start with defaults when they are absent.
 */
package com.brinovo.data.entities

import com.brinovo.android.backspin.common.network.getDefaultModifiedAt
import com.google.gson.annotations.SerializedName

data class Venues(
    var modifiedAt: String = getDefaultModifiedAt(),
    @SerializedName("dtos")
    var venues: List<VenueEntity> = listOf()
)
