/*
 * Stores string key/value pairs as DbPrefs rows through Cupboard, finding the row by key before
 * each write or read. Dependencies are injected at construction from the shared component.
 */
package net.jaltavo.proximity.sdk.core.persistence

import javax.inject.Inject

import net.jaltavo.proximity.sdk.core.di.CoreComponentHolder
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.dao.DbPrefs

import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.CupboardDatabase

class CupboardKeyValueStore : KeyValueStore {

    private val tag = CupboardKeyValueStore::class.java.simpleName
    @Inject
    lateinit var logger: ProximityLogger
    @Inject
    lateinit var database: CupboardDatabase
    @Inject
    lateinit var cupboard: Cupboard

    init {
        CoreComponentHolder.getComponent().inject(this)
    }

    private fun findPrefs(key: String): DbPrefs? {
        return cupboard.withDatabase(database).query(DbPrefs::class.java)
            .withSelection("key = ?", key)
            .get()
    }

    override fun put(key: String, value: String?) {
        // An existing row is updated in place, so each key keeps one row. Otherwise a new DbPrefs
        // row is inserted.
        findPrefs(key)?.let { dbPrefs ->
            dbPrefs.value = value
            cupboard.withDatabase(database).put(dbPrefs)
            logger.trace(tag, "updated key %s with new value %s", key, value)
        } ?: run {
            cupboard.withDatabase(database).put(DbPrefs(key, value))
            logger.trace(tag, "inserted key %s with value %s", key, value)
        }
    }

    override fun get(key: String, defaultValue: String?): String? {
        findPrefs(key)?.let {
            // If the row exists but holds a null value, null is returned, not defaultValue. The
            // default applies only when no row has the key.
            return it.value
        } ?: run {
            logger.trace(tag, "could not find key %s, returning default value %s", key, defaultValue)
            return defaultValue
        }
    }
}
