package com.brinovo.data.entities

/**
 * A time range in which a coupon is active or visible.
 */
data class DayAndTimeRange(
    var activeFrom: String = "",
    var activeUntil: String = ""
)
