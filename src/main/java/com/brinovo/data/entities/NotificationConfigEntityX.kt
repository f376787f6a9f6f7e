/*
 * Holds one notification configuration: text, timing, beacon and venue lists, offer, trigger,
 * active dates and times, and custom key-value fields.
 */
package com.brinovo.data.entities

/**
 * Every parameter has a default, so the class can be built with no arguments.
 */
data class NotificationConfigEntityX(
    var id: String = "",
    var type: String = "",
    var title: String = "",
    var message: String = "",
    var duration: Long = 0L,
    var dwellTime: Long = 0L,
    var beaconIds: List<String> = arrayListOf(),
    var venueIds: List<String> = arrayListOf(),
    var offerId: String = "",
    var rangeType: String = "",
    var trigger: String = "",
    var maxNotificationCount: Int = -1,
    var activeDate: List<String> = arrayListOf(),
    var activeTime: List<ActiveTimeX> = arrayListOf(),
    var customFields: Map<String, String> = mutableMapOf()
)
