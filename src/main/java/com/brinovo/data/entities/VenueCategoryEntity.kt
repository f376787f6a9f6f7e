/*
 * Room entity for table VenueCategory, keyed by id and indexed on scopeId to speed lookups by
 * scope.
 */
package com.brinovo.data.entities

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

@Entity(tableName = "VenueCategory", indices = [
    Index("scopeId")
])
/**
 * All fields have defaults, giving Room a no-argument constructor; modifiedAt starts at the epoch,
 * Date(0).
 */
data class VenueCategoryEntity(
        var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
        @PrimaryKey var id: Int = 0,
        var scopeId: Int = 0,
        var description: String  = "",
        var name: String = "",
        var relativeImageUrl: String = "",
        var relativeLogoUrl: String = "",
        var venues: List<LinkEntity> = emptyList()
)
