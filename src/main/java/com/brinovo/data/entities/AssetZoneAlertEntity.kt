/*
 * Defines the Room table AssetZoneAlert, where each row records an asset's position, timestamp and
 * zones for a given trigger under a root venue.
 */
package com.brinovo.data.entities

import android.arch.persistence.room.Entity
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * The composite key of assetId and trigger allows only one row per asset and trigger pair;
 * modifiedAt defaults to the epoch as formatted by DateUtil.
 */
@Entity(primaryKeys = ["assetId", "trigger"], tableName = "AssetZoneAlert")
data class AssetZoneAlertEntity(
    var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
    var rootVenueId: Int = 0,
    var assetId: String = "",
    var trigger: String = "",
    var timestamp: String = "",
    var position: AssetPositionEntity = AssetPositionEntity(),
    var zones: List<AssetLinkEntity> = emptyList())
