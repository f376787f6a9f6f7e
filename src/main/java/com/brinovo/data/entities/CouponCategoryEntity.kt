/*
 * Defines the Room table of coupon categories, keyed by id and indexed on scopeId for lookups by
 * scope.
 */
package com.brinovo.data.entities

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

@Entity(tableName = "CouponCategory", indices = [Index("scopeId")])
data class CouponCategoryEntity(
        var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
        @PrimaryKey var id: Int = 0,
        var scopeId: Int = 0,
        var name: String = "",
        var description: String = "",
        var relativeImageUrl: String = "",
        var relativeLogoUrl: String = "",
        var coupons: List<LinkEntity> = emptyList()
)
