/*
 * Looks up stored beacon rows through Cupboard, either collecting UUIDs for the tiles around a
 * location or fetching one beacon by its UUID, major and minor. The logger, database and Cupboard
 * instance are injected in the constructor, so the dependency component must be ready before any
 * instance is created. Every query then runs against that one database.
 */
package net.jaltavo.proximity.sdk.core.persistence

import android.location.Location

import javax.inject.Inject

import net.jaltavo.proximity.sdk.core.bus.beacon.Beacon
import net.jaltavo.proximity.sdk.core.common.Tile
import net.jaltavo.proximity.sdk.core.di.CoreComponentHolder
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.dao.DbBeacon

import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.CupboardDatabase

class CupboardBeaconStore : BeaconRepository {

    private val tag = CupboardBeaconStore::class.java.simpleName
    @Inject
    lateinit var logger: ProximityLogger
    @Inject
    lateinit var database: CupboardDatabase
    @Inject
    lateinit var cupboard: Cupboard

    init {
        CoreComponentHolder.getComponent().inject(this)
    }

    override fun getBeaconUuidsNear(location: Location): List<String> {
        val dbBeacons = mutableListOf<DbBeacon>()
        // Each tile is queried on its own, and groupBy works only inside one tile's query, so
        // results are appended in tile order.
        val tiles = Tile.tilesAround(location)
        tiles.forEach {
            logger.trace(tag, "finding beacons for tile %s", it.name)
            dbBeacons.addAll(
                cupboard.withDatabase(database).query(DbBeacon::class.java)
                    .withSelection("tileName = ?", it.name)
                    .groupBy("uuid")
                    .list()
            )
        }
        val uuids = mutableListOf<String>()
        // Rows whose uuid column is null are skipped rather than added.
        dbBeacons.forEach { dbBeacon ->
            dbBeacon.uuid?.let { uuids.add(it) }
        }
        logger.trace(tag, "found %d unique uuids in database for %d tiles", uuids.size, tiles.size)
        return uuids
    }

    override fun findBeacon(uuid: String, major: Int, minor: Int): Beacon? {
        val beacons = cupboard.withDatabase(database).query(DbBeacon::class.java)
            .withSelection("uuid = ? AND major = ? AND minor = ?", uuid, "$major", "$minor")
            .list()
        // Only the first matching row is used. Each of its columns is asserted non-null, so a row
        // with any null column throws instead of returning.
        return if (beacons.isEmpty()) null
        else beacons[0].run {
            Beacon(_id!!, this.uuid!!, this.major!!, this.minor!!, outsideToFar!!, farToNear!!, nearToImmediate!!, immediateToNear!!, nearToFar!!)
        }
    }
}
