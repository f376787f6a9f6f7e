/*
 * Pairs a modifiedAt string with a list of navigation graph entities.
 */
package com.brinovo.data.entities

import com.brinovo.android.backspin.common.network.getDefaultModifiedAt
import com.google.gson.annotations.SerializedName

data class NavigationGraphs(
        var modifiedAt: String = getDefaultModifiedAt(),
        @SerializedName("dtos")
        var navigationGraphs: List<NavigationGraphEntity> = emptyList()
)
