/*
 * Pairs a modification timestamp with the coupon category entities; Gson fills the list from the
 * JSON field "dtos".
 */
package com.brinovo.data.entities

import com.brinovo.android.backspin.common.network.getDefaultModifiedAt
import com.google.gson.annotations.SerializedName

data class CouponCategories(
        var modifiedAt: String = getDefaultModifiedAt(),
        @SerializedName("dtos") var couponCategories: List<CouponCategoryEntity> = emptyList()
)
