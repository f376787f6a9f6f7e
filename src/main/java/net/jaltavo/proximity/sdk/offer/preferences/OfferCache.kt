/*
 * Contract for storing an offer response's validity and checking it against a location.
 */
package net.jaltavo.proximity.sdk.offer.preferences

import android.location.Location

import net.jaltavo.proximity.sdk.offer.network.OfferResponse

interface OfferCache {
    fun saveResponse(offerResponse: OfferResponse)
    fun isStale(lastLocation: Location): Boolean
}
