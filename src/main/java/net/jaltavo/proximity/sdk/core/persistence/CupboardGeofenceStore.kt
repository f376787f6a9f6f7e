/*
 * Reads geofence rows through Cupboard and turns them into PBGeofence values, either for the tiles
 * around a location or by row id. It also answers whether a signal's place has any beacon.
 * Dependencies are injected at construction from the shared component, so that component must
 * exist first.
 */
package net.jaltavo.proximity.sdk.core.persistence

import android.location.Location

import javax.inject.Inject

import net.jaltavo.proximity.sdk.core.bus.gps.PBGeofence
import net.jaltavo.proximity.sdk.core.common.Tile
import net.jaltavo.proximity.sdk.core.di.CoreComponentHolder
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.dao.DbGeofence

import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.CupboardDatabase

class CupboardGeofenceStore : GeofenceStore {

    private val tag = CupboardGeofenceStore::class.java.simpleName
    @Inject
    lateinit var logger: ProximityLogger
    @Inject
    lateinit var database: CupboardDatabase
    @Inject
    lateinit var cupboard: Cupboard

    init {
        CoreComponentHolder.getComponent().inject(this)
    }

    override fun findGeofences(location: Location): List<PBGeofence> {
        val dbGeofences = mutableListOf<DbGeofence>()
        val tiles = Tile.tilesAround(location)
        // One query runs per tile, and results are appended without removing duplicates, so the
        // output follows tile order.
        tiles.forEach {
            logger.trace(tag, "finding geofences for tile %s", it.name)
            dbGeofences.addAll(
                cupboard.withDatabase(database).query(DbGeofence::class.java)
                    .withSelection("tileName = ?", it.name)
                    .list()
            )
        }
        logger.trace(tag, "found %d dbGeofences in database for %d tiles", dbGeofences.size, tiles.size)
        return dbGeofences.map { dbGeofence ->
            PBGeofence(dbGeofence._id!!, dbGeofence.lat!!, dbGeofence.lon!!, dbGeofence.rad!!)
        }
    }

    override fun findGeofence(id: Long): PBGeofence? {
        // Cupboard's get by id gives null when no row has that id, and that null is passed on as
        // the result.
        val geofence = cupboard.withDatabase(database).get(DbGeofence::class.java, id)
        return geofence?.let { PBGeofence(it._id!!, it.lat!!, it.lon!!, it.rad!!) }
    }

    // True if any beacon belongs to an area of the same place as the given signal.
    override fun hasNearbyBeacons(id: Long): Boolean {
        // Working from the inside out, the query finds the place of an area linked to the signal
        // id, then every area of that place, then those areas' signal ids, then beacons with a
        // matching _id. The place lookup is a scalar subquery, so only its first row counts.
        database.rawQuery(
            "Select * from DbBeacon where _id IN ( Select signal_id from DbAreaSignals where area_id IN ( SELECT area._id FROM DbArea area where place_id =  (SELECT area.place_id FROM DbArea area INNER JOIN DbAreaSignals area_signal ON area._id=area_signal.area_id where signal_id = ?)))",
            arrayOf(id.toString())).use {
            // use closes the cursor afterwards, and a single row is enough to return true.
            return it.moveToNext()
        }
    }
}
