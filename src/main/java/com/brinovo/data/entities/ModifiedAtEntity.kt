/*
 * Defines a Room table row that holds, under the scopeId primary key, one last-modified string for
 * each of nine data kinds, all stored as text formatted by DateUtil.toBackspinFormat.
 */
package com.brinovo.data.entities

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * Each of the nine timestamp columns defaults to Date(0), the epoch, so a row built without
 * arguments starts with every kind at the earliest instant; because every parameter has a default,
 * Kotlin also generates a no-argument constructor.
 */
@Entity(tableName = "ModifiedAt")
data class ModifiedAtEntity(
        @PrimaryKey var scopeId: Int = 0,

        var beaconsLastModified: String = DateUtil.toBackspinFormat(Date(0), true),
        var levelsLastModified: String = DateUtil.toBackspinFormat(Date(0), true),
        var navigationGraphsLastModified: String = DateUtil.toBackspinFormat(Date(0), true),
        var notificationConfigsLastModified: String = DateUtil.toBackspinFormat(Date(0), true),
        var venuesLastModified: String = DateUtil.toBackspinFormat(Date(0), true),
        var venueOffersLastModified: String = DateUtil.toBackspinFormat(Date(0), true),
        var venueCategoriesLastModified: String = DateUtil.toBackspinFormat(Date(0), true),
        var couponsLastModified: String = DateUtil.toBackspinFormat(Date(0), true),
        var couponCategoriesLastModified: String = DateUtil.toBackspinFormat(Date(0), true))
