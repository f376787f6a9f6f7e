/*
 * Room entity for the AssetZone table: a named zone under a root venue, keyed by a string id.
 */
package com.brinovo.data.entities

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * Each polygon is tied to one level; modifiedAt defaults to Date(0) formatted by DateUtil.
 */
@Entity(tableName = "AssetZone")
data class AssetZoneEntity(
        var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
        @PrimaryKey var id: String = "",
        var rootVenueId: Int = 0,
        var name: String = "",
        var polygons: List<AssetZonePolygonEntity> = listOf()
)
