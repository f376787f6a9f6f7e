package com.brinovo.data.entities

import com.brinovo.android.backspin.common.network.getDefaultModifiedAt
import com.google.gson.annotations.SerializedName

/**
 * Data class that captures the response after the app does a request to GET beacons.
 */
data class Beacons(

    var modifiedAt: String = getDefaultModifiedAt(),

    @SerializedName("dtos")
    var beacons: List<BeaconEntity> = emptyList()
)
