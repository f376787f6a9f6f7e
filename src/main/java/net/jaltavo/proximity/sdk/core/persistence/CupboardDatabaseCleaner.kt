/*
 * Empties the SDK's local Cupboard database by deleting every row from twelve entity tables, one
 * delete per entity class, then logs the count each delete removed. The logger, database and
 * Cupboard instance are field-injected in the constructor, so clearAll depends on that injection
 * having run. Offer event rows (DbOfferEvent) are not among the tables cleared.
 */
package net.jaltavo.proximity.sdk.core.persistence

import net.jaltavo.proximity.sdk.core.di.CoreComponentHolder
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAnalytics
import net.jaltavo.proximity.sdk.core.persistence.dao.DbArea
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAreaSignals
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAssetGroup
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAssetGroupBeacon
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAssetUuid
import net.jaltavo.proximity.sdk.core.persistence.dao.DbBeacon
import net.jaltavo.proximity.sdk.core.persistence.dao.DbGeofence
import net.jaltavo.proximity.sdk.core.persistence.dao.DbOffer
import net.jaltavo.proximity.sdk.core.persistence.dao.DbPlace
import net.jaltavo.proximity.sdk.core.persistence.dao.DbTrigger
import net.jaltavo.proximity.sdk.core.persistence.dao.DbWifi
import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.CupboardDatabase
import javax.inject.Inject

class CupboardDatabaseCleaner : DatabaseCleaner {
    @Inject lateinit var logger: ProximityLogger
    @Inject lateinit var database: CupboardDatabase
    @Inject lateinit var cupboard: Cupboard

    private val tag = CupboardDatabaseCleaner::class.java.simpleName

    /**
     * Fills the lateinit fields from the core component; reading any of them before this runs
     * throws UninitializedPropertyAccessException.
     */
    init {
        CoreComponentHolder.getComponent().inject(this)
    }

    override fun clearAll() {
        // A null selection matches every row, so each call empties its table and returns how many
        // rows went, e.g. 3 stored places gives deletedPlaces = 3.
        val deletedPlaces = cupboard.withDatabase(database).delete(DbPlace::class.java, null)
        val deletedAreas = cupboard.withDatabase(database).delete(DbArea::class.java, null)
        val deletedAreaSignals = cupboard.withDatabase(database).delete(DbAreaSignals::class.java, null)
        val deletedGeofences = cupboard.withDatabase(database).delete(DbGeofence::class.java, null)
        val deletedBeacons = cupboard.withDatabase(database).delete(DbBeacon::class.java, null)
        val deletedAnalytics = cupboard.withDatabase(database).delete(DbAnalytics::class.java, null)
        val deletedWifis = cupboard.withDatabase(database).delete(DbWifi::class.java, null)

        // Offers and triggers are the same two tables the offer store empties before saving a new
        // batch.
        val deletedOffers = cupboard.withDatabase(database).delete(DbOffer::class.java, null)
        val deletedTriggers = cupboard.withDatabase(database).delete(DbTrigger::class.java, null)

        // Each delete runs on its own with no transaction around the set, so an exception midway
        // leaves the earlier tables already emptied.
        val deletedDbAssetUuids = cupboard.withDatabase(database).delete(DbAssetUuid::class.java, null)

        val deletedDbAssetGroups = cupboard.withDatabase(database).delete(DbAssetGroup::class.java, null)

        val deletedDbAssetGroupBeacons = cupboard.withDatabase(database).delete(DbAssetGroupBeacon::class.java, null)
        // The counts are reported only through this debug line, since clearAll returns nothing.
        logger.debug(tag, "deleted $deletedPlaces places, $deletedAreas areas, $deletedAreaSignals areasignals, $deletedGeofences geofences, $deletedBeacons beacons, $deletedWifis wifis, $deletedAnalytics analytics events, $deletedOffers offers, $deletedTriggers offer triggers, $deletedDbAssetUuids asset uuids, $deletedDbAssetGroups asset groups,$deletedDbAssetGroupBeacons asset group beacons")
    }
}
