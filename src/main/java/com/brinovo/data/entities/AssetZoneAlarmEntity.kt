/*
 * Defines the Room table AssetZoneAlarm, where each row ties an asset, a trigger and an active
 * flag to zones under a root venue.
 */
package com.brinovo.data.entities

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * An id of 0 leaves the key unset, so Room generates it on insert; modifiedAt defaults to the
 * epoch as formatted by DateUtil.
 */
@Entity(tableName = "AssetZoneAlarm")
data class AssetZoneAlarmEntity(
    var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var assetId: String = "",
    var rootVenueId: Int = 0,
    var active: Boolean = false,
    var trigger: String = "",
    var zones: List<AssetLinkEntity> = emptyList())
