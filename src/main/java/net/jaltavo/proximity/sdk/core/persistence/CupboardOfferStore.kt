/*
 * Keeps offers, their triggers and offer events in the Cupboard database. saveOffers replaces the
 * whole offer and trigger set, and findOffers looks up offers valid now for a signal and action,
 * returning each match and deleting it with its triggers, so a match is handed out once.
 * deleteOffers records a DbOfferEvent stamped with the timer's time and the stored user reference,
 * findEvents reads those rows back and deleteOffersByIds removes them by offer id. Dependencies
 * are field-injected in the constructor.
 */
package net.jaltavo.proximity.sdk.core.persistence

import net.jaltavo.proximity.sdk.core.bus.offer.Event
import net.jaltavo.proximity.sdk.core.bus.offer.Offer
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.di.CoreComponentHolder
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.dao.DbOffer
import net.jaltavo.proximity.sdk.core.persistence.dao.DbOfferEvent
import net.jaltavo.proximity.sdk.core.persistence.dao.DbTrigger
import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.CupboardDatabase
import javax.inject.Inject

class CupboardOfferStore : OfferStore {

    @Inject lateinit var logger: ProximityLogger
    @Inject lateinit var database: CupboardDatabase
    @Inject lateinit var cupboard: Cupboard
    @Inject lateinit var timer: Timer
    @Inject lateinit var sdkPrefs: IdentityStore

    private val tag = CupboardOfferStore::class.java.simpleName

    init {
        CoreComponentHolder.getComponent().inject(this)
    }

    /**
     * Raw deletes by table name with a null where clause remove every offer and trigger row.
     */
    private fun clearOffers() {
        database.delete("DbOffer", null, null)
        database.delete("DbTrigger", null, null)
    }

    override fun findEvents(): List<Event> {
        val events = mutableListOf<Event>()
        val dbOfferEvents: Iterable<DbOfferEvent> = cupboard.withDatabase(database).query(DbOfferEvent::class.java).list()

        dbOfferEvents.forEach {
            val offerId = it.offerId
            val timestamp = it.timestamp
            val action = it.action
            val userReference = it.userReference

            // Rows missing an offer id, timestamp or action are skipped; the user reference may be
            // null.
            if (offerId != null && timestamp != null && action != null) {
                events.add(Event(offerId, timestamp, action, userReference))
            }
        }

        return events
    }

    override fun findOffers(signalId: Long, action: String): List<Offer> {
        // The same current time string binds both the start and the end bound.
        val timeNow = timer.currentTime().toString()
        val args = arrayOf(action, signalId.toString(), timeNow, timeNow)
        // An offer qualifies when a trigger with this action and source id points at it and start
        // <= now < end; with start 100 and end 200, now 150 matches and now 200 does not.
        val cursor = database.rawQuery(
            "SELECT offer._id, offer.content FROM DbOffer offer INNER JOIN DbTrigger trigger ON offer._id=trigger.offerId WHERE trigger.action=? and trigger.sourceId=? and offer.start <=? and offer.end >?",
            args
        )

        val list = mutableListOf<Offer>()
        var deletedOfferCount = 0
        var deletedTriggerCount = 0
        while (cursor.moveToNext()) {
            val offerId = cursor.getLong(0)
            val offer = Offer.create(offerId, cursor.getString(1))
            list.add(offer)
            // Triggers go first, then the offer row itself, so an offer returned here cannot match
            // a later call.
            val deletedTriggers = cupboard.withDatabase(database).delete(DbTrigger::class.java, "offerId = ?", offer.id.toString())
            deletedTriggerCount += deletedTriggers
            val deletedOffers = cupboard.withDatabase(database).delete(DbOffer::class.java, "_id = ?", offer.id.toString())
            deletedOfferCount += deletedOffers
        }
        cursor.close()
        logger.debug(tag, "deleted %d offers and %d triggers from database", deletedOfferCount, deletedTriggerCount)
        return list
    }

    // replaces all stored offers and their triggers with the given offers
    override fun saveOffers(dbOffers: List<DbOffer>) {
        logger.debug(tag, "adding %d new offers to DB", dbOffers.size)
        clearOffers()
        // Offers are put before their triggers because each trigger's offerId is read from
        // dbOffer._id after this put.
        cupboard.withDatabase(database).put(dbOffers)
        dbOffers.forEach { dbOffer ->
            // store all offer triggers
            dbOffer.triggers.forEach { it.offerId = dbOffer._id }
            cupboard.withDatabase(database).put(dbOffer.triggers)
        }
    }

    override fun deleteOffers(offerId: Long, action: String) {
        val db = cupboard.withDatabase(database)
        val currentTime = timer.currentTime()
        // Inserts an event row for this offer and action rather than removing offers; findEvents
        // returns these rows.
        db.put(DbOfferEvent(offerId, currentTime, action, sdkPrefs.userReference))
    }

    override fun deleteOffersByIds(offerIds: List<Long>) {
        var deletedCount = 0
        // Removes event rows, not offers, for each id; an id with no events adds 0 to the count.
        offerIds.forEach { offerId ->
            val count = cupboard.withDatabase(database).delete(DbOfferEvent::class.java, "offerId = ?", offerId.toString())
            deletedCount += count
        }
        logger.debug(tag, "deleted %d displayed offers", deletedCount)
    }
}
