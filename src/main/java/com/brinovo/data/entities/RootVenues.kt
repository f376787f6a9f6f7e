/*
 * Pairs a modification timestamp, defaulting to the epoch as formatted by DateUtil, with root
 * venues that Gson reads from the "dtos" key.
 */
package com.brinovo.data.entities

import com.brinovo.android.backspin.common.utils.DateUtil
import com.google.gson.annotations.SerializedName
import java.util.Date

data class RootVenues(
    var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
    @SerializedName("dtos")
    var rootVenues: List<RootVenueEntity> = emptyList()
)
