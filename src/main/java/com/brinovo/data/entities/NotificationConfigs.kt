/*
 * Wraps a list of notification configurations with a modification stamp.
 */
package com.brinovo.data.entities

import com.brinovo.android.backspin.common.network.getDefaultModifiedAt
import com.google.gson.annotations.SerializedName

/**
 * Gson reads and writes the list under the JSON key dtos.
 */
data class NotificationConfigs(
    var modifiedAt: String = getDefaultModifiedAt(),
    @SerializedName("dtos")
    var notificationConfigs: List<NotificationConfigEntity> = emptyList()
)
