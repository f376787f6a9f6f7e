/*
 * Holds one coupon as a row of the Room table Coupon, keyed by id. Every property has a default,
 * so Kotlin also generates a no-argument constructor, and a new object starts with modifiedAt set
 * to the epoch, Date(0), in the Backspin format.
 */
package com.brinovo.data.entities

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

import com.brinovo.android.backspin.common.utils.DateUtil

import java.util.Date

/**
 * The scopeId index speeds queries that filter by scope, and the columns of the embedded
 * termsAndConditions sit in this same table.
 */
@Entity(tableName = "Coupon", indices = [Index("scopeId")])
data class CouponEntity(
    var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),

    @PrimaryKey
    var id: Int = 0,

    var scopeId: Int = 0,

    var name: String = "",

    var content: String = "",

    var contentType: String = "",

    var relativeImageUrl: String = "",

    var relativeLogoUrl: String = "",

    var priority: Double = 0.0,

    var activityDayAndTimeRanges: List<DayAndTimeRange> = emptyList(),

    var visibilityDayAndTimeRanges: List<DayAndTimeRange> = emptyList(),

    var codeRepresentationType: String = "",

    @Embedded
    var termsAndConditions: TermsAndConditions = TermsAndConditions(),

    var customFields: HashMap<String, String> = hashMapOf(),

    var categories: List<LinkEntity> = emptyList(),

    var venues: List<LinkEntity> = emptyList(),

    var code: String = ""
)
