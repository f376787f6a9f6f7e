/*
 * Resolves the areas linked to a signal id into Area domain objects. A raw join of DbArea with
 * DbAreaSignals filters by signal id. readAreas copies each cursor row into a DbArea, and
 * getAreasForSignal converts those rows, looking up each area's place through PlaceLookup. The
 * injected fields are filled in init, so every method depends on that injection having run.
 */
package net.jaltavo.proximity.sdk.core.persistence

import android.database.Cursor
import net.jaltavo.proximity.sdk.core.bus.area.Area
import net.jaltavo.proximity.sdk.core.common.DistanceClass
import net.jaltavo.proximity.sdk.core.di.CoreComponentHolder
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.dao.DbArea
import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.CupboardDatabase
import javax.inject.Inject

class CupboardAreaRepository : AreaRepository {
  @Inject lateinit var logger: ProximityLogger
  @Inject lateinit var database: CupboardDatabase
  @Inject lateinit var cupboard: Cupboard
  @Inject lateinit var placeRepository: PlaceLookup

  private val TAG = CupboardAreaRepository::class.java.simpleName

  init {
    CoreComponentHolder.getComponent().inject(this)
  }

  /**
   * Advances the cursor from its current position to the end and copies each row into a new
   * DbArea, which leaves the cursor exhausted for the caller to close.
   */
  private fun readAreas(cursor: Cursor): List<DbArea> {
    val dbAreas = ArrayList<DbArea>()
    while (cursor.moveToNext()) {
      // The id is read by position rather than by name because the join can return more than one
      // column named _id.
      val id = cursor.getLong(0)
      val name = cursor.getString(cursor.getColumnIndex("name"))
      val minimumDistanceClass = cursor.getString(cursor.getColumnIndex("minimumDistanceClass"))
      val placeId = cursor.getLong(cursor.getColumnIndex("place_id"))

      val dbArea = DbArea()
      dbArea._id = id
      dbArea.name = name
      dbArea.minimumDistanceClass = minimumDistanceClass
      dbArea.place_id = placeId
      dbAreas.add(dbArea)
    }
    return dbAreas
  }

  override fun getAreasForSignal(signalId: Long): List<Area> {
    val areas = ArrayList<Area>()
    // The signal id is bound as a string argument to the single placeholder, so one row comes back
    // per matching area link.
    val cursor = database.rawQuery(
        "SELECT * FROM DbArea area INNER JOIN DbAreaSignals area_signal ON area._id=area_signal.area_id WHERE area_signal.signal_id=?",
        arrayOf(signalId.toString())
    )

    var dbAreas: List<DbArea> = ArrayList()
    // A null cursor leaves the list empty, so the method returns an empty result rather than
    // failing.
    if (cursor != null) {
      dbAreas = readAreas(cursor)
      cursor.close()
    }

    for (dbArea in dbAreas) {
      logger.trace(TAG, "adding dbArea %d with name %s", dbArea._id, dbArea.name)
      val placeId = dbArea.place_id
      // Areas without a place id are skipped. A missing name, a missing distance class or a place
      // that findPlaceById cannot find throws, and an unknown distance class name makes valueOf
      // throw.
      if (placeId != null) {
        areas.add(
            Area(
                id = dbArea._id!!,
                name = dbArea.name!!,
                place = placeRepository.findPlaceById(placeId)!!,
                minimumDistanceClass = DistanceClass.valueOf(dbArea.minimumDistanceClass!!)
            )
        )
      }
    }
    return areas
  }
}
