/*
 * Stores analytics events in a Cupboard-managed table, each as a byte array with an optional user
 * reference. The getter reads a capped batch of the newest rows, and deleteAnalytics removes rows
 * by id. Every dependency is filled by the component injection in init, so no member can be used
 * before construction finishes.
 */
package net.jaltavo.proximity.sdk.core.persistence

import net.jaltavo.proximity.sdk.core.di.CoreComponentHolder
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAnalytics
import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.CupboardDatabase
import javax.inject.Inject

class CupboardAnalyticsRepository : AnalyticsStore {
  @Inject lateinit var logger: ProximityLogger
  @Inject lateinit var database: CupboardDatabase
  @Inject lateinit var cupboard: Cupboard

  private val TAG = CupboardAnalyticsRepository::class.java.simpleName

  init {
    CoreComponentHolder.getComponent().inject(this)
  }

  override val analytics: List<DbAnalytics>
    get() = cupboard.withDatabase(database).query(DbAnalytics::class.java).orderBy("_id DESC").limit(500).list()

  override fun deleteAnalytics(ids: List<Long>) {
    // Each id is a separate delete call, and the logged count is the number of ids passed in, not
    // the number of rows removed.
    for (id in ids) {
      cupboard.withDatabase(database).delete(DbAnalytics::class.java, id)
    }
    logger.trace(TAG, "deleted %d events from database", ids.size)
  }

  override fun saveAnalytics(data: ByteArray, userReference: String?) {
    val dbAnalytics = DbAnalytics()
    dbAnalytics.data = data
    dbAnalytics.userReference = userReference
    cupboard.withDatabase(database).put(dbAnalytics)
    logger.trace(TAG, "saved new event for user-ref %s, length of byte array: %d", userReference, data.size)
  }
}
