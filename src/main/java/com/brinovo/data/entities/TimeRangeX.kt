/*
 * Stores a time span as separate start and end hour and minute fields.
 */
package com.brinovo.data.entities

data class TimeRangeX(
    var hourFrom: Int,
    var hourUntil: Int,
    var minuteFrom: Int,
    var minuteUntil: Int
)
