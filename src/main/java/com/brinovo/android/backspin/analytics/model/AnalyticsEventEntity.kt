package com.brinovo.android.backspin.analytics.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * Entity holding a single event from the Analytics system.
 */

@Entity(tableName = "Event")
data class AnalyticsEventEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var timestamp: Long = 0L,
    var type : String = "",
    var accountId : Int = 0,
    var appId : Int = 0,
    var authKey : String = "",
    var serverUrl : String = "",
    var event : String = ""
)
