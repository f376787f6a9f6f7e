/*
 * Defines the Room table row for a venue offer, keyed by the integer id; every field has a
 * default, so an instance can be built with no arguments.
 */
package com.brinovo.data.entities

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

import com.brinovo.android.backspin.common.utils.DateUtil

import java.util.Date

/**
 * Indexing scopeId lets queries that filter by scope avoid scanning the whole table.
 */
@Entity(
    tableName = "VenueOffer",
    indices = [Index("scopeId")]
)
/**
 * modifiedAt defaults to Date(0), the epoch, formatted by DateUtil.toBackspinFormat, so a new row
 * holds a real timestamp string rather than an empty one.
 */
data class VenueOfferEntity(
    var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
    var customFields: HashMap<String, String> = hashMapOf(),

    @PrimaryKey
    var id: Int = 0,
    var scopeId: Int = 0,
    var description: String = "",
    var name: String = "",
    var relativeImageUrl: String = "",
    var offerType: String = "",
    var activeFrom: String = "",
    var activeUntil: String = "",
    var url: String = "",
    var venues: List<LinkEntity> = listOf()
)
