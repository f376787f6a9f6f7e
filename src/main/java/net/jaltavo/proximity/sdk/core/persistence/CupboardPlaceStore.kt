/*
 * Persists the place data of one tile through Cupboard. saveTile first removes every row tagged
 * with the tile's name, then inserts the new places together with their areas, geofences, beacons,
 * wifis and area-signal links. Dependencies are filled by injection at construction. Exceptions
 * are logged and not rethrown, so callers get no signal of a failed save.
 */
package net.jaltavo.proximity.sdk.core.persistence

import javax.inject.Inject

import net.jaltavo.proximity.sdk.core.common.Tile
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.di.CoreComponentHolder
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.dao.DbArea
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAreaSignals
import net.jaltavo.proximity.sdk.core.persistence.dao.DbBeacon
import net.jaltavo.proximity.sdk.core.persistence.dao.DbGeofence
import net.jaltavo.proximity.sdk.core.persistence.dao.DbPlace
import net.jaltavo.proximity.sdk.core.persistence.dao.DbWifi

import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.CupboardDatabase

/**
 * Dependencies are injected in init, so CoreComponentHolder.getComponent() must be ready before
 * construction.
 */
class CupboardPlaceStore : PlaceStore {

    /**
     * Runs before the other declarations are initialised. The lateinit fields below are set here,
     * and reading any of them earlier would throw.
     */
    init {
        CoreComponentHolder.getComponent().inject(this)
    }

    @Inject
    lateinit var logger: ProximityLogger

    @Inject
    lateinit var database: CupboardDatabase

    @Inject
    lateinit var cupboard: Cupboard

    @Inject
    lateinit var timer: Timer

    private val tag = CupboardPlaceStore::class.java.simpleName


    /**
     * Area-signal rows are linked by area_id rather than tileName, so the tile's areas are read
     * first to find which links to delete.
     */
    private fun deleteTile(tileName: String) {

        // This query must come before DbArea is deleted, or no area ids would be left to clear
        // signal links for.
        val dbAreas = cupboard.withDatabase(database).query(DbArea::class.java).withSelection("tileName = ?", tileName).list()
        var deletedAreaSignals = 0
        dbAreas.forEach {
            // One delete runs per area, and the counts are summed for the log line.
            deletedAreaSignals += cupboard.withDatabase(database).delete(DbAreaSignals::class.java, "area_id = ?", "${it._id}")
        }

        val deletedPlaces = cupboard.withDatabase(database).delete(DbPlace::class.java, "tileName = ?", tileName)
        val deletedAreas = cupboard.withDatabase(database).delete(DbArea::class.java, "tileName = ?", tileName)
        val deletedGeofences = cupboard.withDatabase(database).delete(DbGeofence::class.java, "tileName = ?", tileName)
        val deletedBeacons = cupboard.withDatabase(database).delete(DbBeacon::class.java, "tileName = ?", tileName)
        val deletedWifis = cupboard.withDatabase(database).delete(DbWifi::class.java, "tileName = ?", tileName)

        logger.trace(tag, "all tables have been cleared cleared for tile %s", tileName)
        logger.trace(
            tag, "deleted %d places, %d areas, %d geofences, %d beacons, %d wifis, %d areaSignals",
            deletedPlaces, deletedAreas, deletedGeofences, deletedBeacons, deletedWifis, deletedAreaSignals
        )
    }

    /**
     * Flattens the places into one list per table and stamps each row with tileName, so a later
     * deleteTile can find them all.
     */
    private fun insertTile(tileName: String, places: List<DbPlace>) {
        val dbAreas = ArrayList<DbArea>()
        val dbGeofences = ArrayList<DbGeofence>()
        val dbBeacons = ArrayList<DbBeacon>()
        val dbWifis = ArrayList<DbWifi>()
        val dbAreaSignals = ArrayList<DbAreaSignals>()
        val start = timer.now()

        // collect parts from all places
        places.forEach { place ->
            place.tileName = tileName
            // Links use the _id values already set on the incoming objects, because the put calls
            // only run after this loop.
            place.areas.forEach { area ->
                area.place_id = place._id
                area.tileName = tileName
                dbAreas.add(area)
                // Adds one link row per signal id, so an area with 3 signals yields 3
                // DbAreaSignals rows.
                area.signals.forEach { signalId ->
                    dbAreaSignals.add(
                        DbAreaSignals(signalId, area._id)
                    )
                }
            }

            place.geofences.forEach {
                it.tileName = tileName
            }
            place.beacons.forEach {
                it.tileName = tileName
            }
            place.wifis.forEach {
                // BSSIDs are stored in lowercase, so "AA:BB" is saved as "aa:bb", and a null stays
                // null.
                it.bssid = it.bssid?.lowercase()
                it.tileName = tileName
            }
            // Added after stamping, so every collected row carries the tile name.
            dbGeofences.addAll(place.geofences)
            dbBeacons.addAll(place.beacons)
            dbWifis.addAll(place.wifis)
        }

        // insert all parts into cupboard

        cupboard.withDatabase(database).put(places)
        // Each call writes a whole list for one table.
        cupboard.withDatabase(database).put(dbAreas)
        cupboard.withDatabase(database).put(dbGeofences)
        cupboard.withDatabase(database).put(dbBeacons)
        cupboard.withDatabase(database).put(dbWifis)
        cupboard.withDatabase(database).put(dbAreaSignals)

        // The duration is the difference between two timer.now() readings.
        val stop = timer.now()
        logger.debug(
            tag, "added %d places, %d areas, %d geofences, %d beacons, %d wifis, %d areaSignals to the database in %d ms",
            places.size, dbAreas.size, dbGeofences.size, dbBeacons.size, dbWifis.size, dbAreaSignals.size, stop - start
        )

    }

    override fun saveTile(tile: Tile, dbPlaces: List<DbPlace>) {

        logger.trace(tag, "inserting new data to cupboard")

        // The delete runs before the insert so rows from an earlier save of the same tile are not
        // left beside the new ones.
        try {
            deleteTile(tile.name)
            insertTile(tile.name, dbPlaces)
        } catch (e: Exception) {
            // The exception is swallowed after being printed and logged, so saveTile returns
            // normally either way.
            e.printStackTrace()
            logger.error(tag, e.message ?: e.toString())
        } finally {
            // Logged whether the save succeeded or failed.
            logger.debug(tag, "transaction ended")
        }

    }

}
