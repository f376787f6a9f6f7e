/*
 * Carries the position, app and SDK identifiers, request time and queued events sent as the
 * getOffers body.
 */
package net.jaltavo.proximity.sdk.offer.network

import net.jaltavo.proximity.sdk.core.bus.offer.Event

data class OfferRequest(
    val lat: Double,
    val lon: Double,
    val appId: String,
    val sdkId: String,
    val userReference: String?,
    val sdkVersion: String,
    val requestTime: Long,
    val events: List<Event>
)
