/*
 * Wraps a list of coupons read from the JSON key dtos, with a modification stamp.
 */
package com.brinovo.data.entities

import com.brinovo.android.backspin.common.network.defaultModifiedAt
import com.google.gson.annotations.SerializedName

data class Coupons(
    var modifiedAt: String = defaultModifiedAt,

    @SerializedName("dtos")
    var coupons: List<CouponEntity> = emptyList()
)
