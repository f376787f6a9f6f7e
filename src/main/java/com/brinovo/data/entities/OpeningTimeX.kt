/*
 * Records which weekdays are open as seven flags, all false by default, plus a list of time ranges
 * that starts empty.
 */
package com.brinovo.data.entities

data class OpeningTimeX(
    var mon: Boolean = false,
    var tue: Boolean = false,
    var wed: Boolean = false,
    var thu: Boolean = false,
    var fri: Boolean = false,
    var sat: Boolean = false,
    var sun: Boolean = false,
    var timeRanges: List<TimeRangeX> = arrayListOf()
)
