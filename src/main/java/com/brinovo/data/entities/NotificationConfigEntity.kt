/*
 * Defines the Room row for one notification configuration, stored in the NotificationConfig table
 * with id as primary key. Every property has a default value, so the class can be built without
 * arguments.
 */
package com.brinovo.data.entities

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

import com.brinovo.android.backspin.common.utils.DateUtil

import java.util.Date

/**
 * The index on scopeId speeds up queries that filter configurations by scope.
 */
@Entity(
    indices = [Index("scopeId")],
    tableName = "NotificationConfig"
)
/**
 * modifiedAt defaults to Date(0), the Unix epoch, formatted by DateUtil. The offer's columns are
 * stored inline in this table with the prefix offer_, which keeps them from clashing with this
 * entity's own column names.
 */
data class NotificationConfigEntity (
    var modifiedAt: String
    = DateUtil.toBackspinFormat(Date(0), true),

    var customFields: HashMap<String, String> = hashMapOf(),

    @field:PrimaryKey
    var id: Int = 0,

    var scopeId: Int = 0,

    var title: String = "",

    var message: String = "",

    var activeFrom: String = "",

    var activeUntil: String = "",

    var dayTimeFrom: String = "",

    var dayTimeUntil: String = "",

    var notificationType: String = "",

    var rangeType: String = "",

    var dwellTimeInMinutes: Int = 0,

    var duration: Int = 0,

    var maxNotificationsNumber: Int = 0,

    var infiniteNotifications: Boolean = false,

    var targetDeviceOs: String = "",

    var triggerType: String = "",

    var beacons: List<LinkEntity> = listOf(),

    var venues: List<LinkEntity> = listOf(),

    @field:Embedded(prefix = "offer_")
    var offer: LinkEntity = LinkEntity(0),

    var locations: List<NotificationLocation> = listOf()
)
