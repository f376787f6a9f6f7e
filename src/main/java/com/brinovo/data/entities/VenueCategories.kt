/*
 * Pairs a modification timestamp, defaulted by getDefaultModifiedAt, with venue categories that
 * Gson reads from the "dtos" key.
 */
package com.brinovo.data.entities

import com.brinovo.android.backspin.common.network.getDefaultModifiedAt
import com.google.gson.annotations.SerializedName

data class VenueCategories(
    var modifiedAt: String = getDefaultModifiedAt(),
    @SerializedName("dtos")
    var venueCategories: List<VenueCategoryEntity> = emptyList()
)
