/*
 * Resolves stored places either by row id or from a beacon or wifi signal id. findPlaceBySignal
 * finds the signal row, maps it through DbAreaSignals to the area's place_id with a raw query,
 * then passes that id to findPlaceById to build the Place. Both lookups return null when a row or
 * link is missing.
 */
package net.jaltavo.proximity.sdk.core.persistence

import android.database.Cursor
import net.jaltavo.proximity.sdk.core.bus.place.Place
import net.jaltavo.proximity.sdk.core.di.CoreComponentHolder
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.dao.DbBeacon
import net.jaltavo.proximity.sdk.core.persistence.dao.DbPlace
import net.jaltavo.proximity.sdk.core.persistence.dao.DbWifi
import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.CupboardDatabase
import nl.qbusict.cupboard.DatabaseCompartment
import javax.inject.Inject

class CupboardPlaceLookup : PlaceLookup {
    @Inject lateinit var logger: ProximityLogger
    @Inject lateinit var database: CupboardDatabase
    @Inject lateinit var cupboard: Cupboard

    init {
        CoreComponentHolder.getComponent().inject(this)
    }

    override fun findPlaceById(id: Long): Place? {
        val dbPlace = db().get(DbPlace::class.java, id)
        return dbPlace?.run {
            // Every column is asserted non-null, so a stored place with a null name, placeId or
            // partnerId throws here.
            Place(_id!!, name!!, placeId!!, partnerId!!)
        }
    }

    override fun findPlaceBySignal(signalId: Long): Place? {
        // The same id is tried against both the beacon table and the wifi table.
        val dbBeacon = db().get(DbBeacon::class.java, signalId)
        val dbWifi = db().get(DbWifi::class.java, signalId)

        var cursor: Cursor?
        cursor =null
        if (dbBeacon != null) {
            cursor = database.rawQuery(
                "SELECT area.place_id FROM DbArea area JOIN DbAreaSignals area_signal ON (area_signal.area_id = area._id) WHERE area_signal.signal_id = ?",
                arrayOf(dbBeacon._id.toString())
            )
        }
        // When both rows exist, this query runs second and its cursor is the one read below.
        if (dbWifi != null) {
            cursor = database.rawQuery(
                "SELECT area.place_id FROM DbArea area JOIN DbAreaSignals area_signal ON (area_signal.area_id = area._id) WHERE area_signal.signal_id = ?",
                arrayOf(dbWifi._id.toString())
            )
        }

        if(cursor != null) {
            // No matching area signal means no place; when several areas match, only the first
            // row's place_id is used.
            if (!cursor.moveToFirst()) {
                cursor.close()
                return null
            }

            val placeRowId = cursor.getLong(0)
            cursor.close()
            return findPlaceById(placeRowId)
        }
        return null
    }

    private fun db(): DatabaseCompartment = cupboard.withDatabase(database)
}
