/*
 * Store of analytics records: read them all, save one byte payload with an optional name, and
 * delete records by their ids.
 */
package net.jaltavo.proximity.sdk.core.persistence

import net.jaltavo.proximity.sdk.core.persistence.dao.DbAnalytics

interface AnalyticsStore {
    val analytics: List<DbAnalytics>

    fun saveAnalytics(data: ByteArray, name: String?)

    fun deleteAnalytics(ids: List<Long>)
}
