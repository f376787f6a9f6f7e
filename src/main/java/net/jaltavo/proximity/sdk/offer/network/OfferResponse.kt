/*
 * The result of OfferService.getOffers: offers, an expiry value and a ValidityGeofence, each
 * starting from a non-null default.
 */
package net.jaltavo.proximity.sdk.offer.network

import net.jaltavo.proximity.sdk.core.persistence.dao.DbOffer

open class OfferResponse {
    var validityExpiry: Long = 0
    var offers: List<DbOffer> = ArrayList<DbOffer>()
    var validityGeofence: ValidityGeofence = ValidityGeofence()
}
