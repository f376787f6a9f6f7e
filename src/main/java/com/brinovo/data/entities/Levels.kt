package com.brinovo.data.entities

import com.brinovo.android.backspin.common.network.defaultModifiedAt
import com.google.gson.annotations.SerializedName

/**
 * Data class that captures the response after the app does a request to GET levels.
 */
data class Levels(

    var modifiedAt: String = defaultModifiedAt,

    @SerializedName("dtos")
    var levels: List<LevelEntity> = emptyList()
)
