/*
 * Room row that describes an asset, stored in the Asset table under a string primary key.
 */
package com.brinovo.data.entities

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

import com.brinovo.android.backspin.common.utils.DateUtil

import java.util.Date
import java.util.HashMap

/**
 * The index on externalId is non-unique and supports lookups that filter by that column.
 */
@Entity(
    tableName = "Asset",
    indices = [Index("externalId")]
)
/**
 * If modifiedAt is not given, it is Date(0), the epoch, as formatted by DateUtil.toBackspinFormat.
 */
data class AssetEntity(
  var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
  @PrimaryKey var id: String = "",
  var rootVenueId: Int = 0,
  var externalId: String = "",
  var name: String = "",
  var position: AssetPositionEntity? = null,
  var customFields: HashMap<String, String> = HashMap()
)
