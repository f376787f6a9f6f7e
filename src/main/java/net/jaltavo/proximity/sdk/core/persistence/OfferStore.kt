/*
 * Contract for reading events and offers, saving DbOffer rows, and deleting offers either by an id
 * with an event identifier or by a list of offer ids.
 */
package net.jaltavo.proximity.sdk.core.persistence

import net.jaltavo.proximity.sdk.core.bus.offer.Event
import net.jaltavo.proximity.sdk.core.bus.offer.Offer
import net.jaltavo.proximity.sdk.core.persistence.dao.DbOffer

interface OfferStore {
    fun findEvents(): List<Event>

    fun findOffers(id: Long, eventIdentifier: String): List<Offer>

    fun saveOffers(offers: List<DbOffer>)

    fun deleteOffers(id: Long, eventIdentifier: String)

    fun deleteOffersByIds(offerIdsToDelete: List<Long>)
}
