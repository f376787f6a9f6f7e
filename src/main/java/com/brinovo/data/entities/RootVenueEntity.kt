/*
 * Maps one venue record to the Room table RootVenue, with each row keyed by id.
 */
package com.brinovo.data.entities

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * Indexing ownScopeId lets queries that filter on that column avoid a full table scan.
 */
@Entity(
    tableName = "RootVenue",
    indices = [
        Index(value = ["ownScopeId"])
    ]
)
/**
 * modifiedAt defaults to Date(0), the epoch, formatted by DateUtil.toBackspinFormat; Room can
 * store the customFields map only through a type converter.
 */
data class RootVenueEntity(
        var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
        var customFields: HashMap<String, String> = HashMap(),
        @PrimaryKey var id: Int = 0,
        var scopeId: Int = 0,
        var description: String = "",
        var name: String = "",
        var relativeImageUrl: String = "",
        var relativeLogoUrl: String = "",
        var venueType: String = "",
        var url: String = "",
        var ownScopeId: Int = 0
)
