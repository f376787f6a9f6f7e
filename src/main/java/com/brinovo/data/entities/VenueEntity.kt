package com.brinovo.data.entities

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

import com.brinovo.android.backspin.common.utils.DateUtil

import java.util.Date

/**
 * Database entity for a venue.
 */
@Entity(tableName = "Venue", indices = [Index(value = ["scopeId", "venueType"]), Index(value = ["scopeId"])])
data class VenueEntity (

    var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
    var customFields: HashMap<String, String> = HashMap(),
    @PrimaryKey var id: Int = 0,
    var scopeId: Int = 0,
    var description: String = "",
    var name: String = "",
    var relativeImageUrl: String = "",
    var relativeLogoUrl: String = "",
    var venueType:String = "",
    var url: String = "",
    var ownScopeId: Int = 0,

    var venueLocations: List<VenueLocationEntity> = emptyList(),
    var openingTimes: List<VenueOpeningTimeEntity> = emptyList(),
    var categories: List<LinkEntity> = emptyList()

)
