/*
 * Keeps root venues in a database through RootVenueDao and one last-modified stamp for the whole
 * set in SharedPreferences. insertRootVenues compares the incoming stamp with the stored one and
 * rewrites the table only when they differ. The reads report through GetCallback, and both delete
 * methods drop the stamp so the next insert rewrites.
 */
package com.brinovo.data.source.local

import android.content.SharedPreferences

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.DateUtil
import com.brinovo.data.entities.RootVenueEntity
import com.brinovo.data.entities.RootVenues
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.data.source.RootVenueDataSource
import com.brinovo.data.source.local.dao.RootVenueDao

import java.util.Date

/**
 * Concrete implementation of a data source as a db.
 */
class RootVenueLocalDataSource(

    private val rootVenueDao: RootVenueDao,
    private val sharedPreferences: SharedPreferences

) : RootVenueDataSource.Local {

    override fun insertRootVenues(entities: RootVenues, callback: InsertDataCallback) {
        val preferenceKeyLastModified = PREFERENCE_KEY_LAST_MODIFIED
        // With no stamp stored this is the formatted epoch, so the first insert writes unless the
        // incoming stamp equals that value.
        val previousModifiedAt = sharedPreferences.getString(
                preferenceKeyLastModified,
                DateUtil.toBackspinFormat(Date(0), true))

        if (entities.modifiedAt != previousModifiedAt) {
            // Deleting first leaves only the new set in the table; if the insert yields no row
            // ids, the table stays empty and the old stamp stays, so a retry with the same stamp
            // writes again.
            rootVenueDao.deleteAllRootVenues()
            val rowIds = rootVenueDao.insertRootVenues(entities.rootVenues)
            if (rowIds.isNotEmpty()) {
                sharedPreferences.edit().putString(preferenceKeyLastModified, entities.modifiedAt).apply()
                callback.onSuccess()
            } else {
                callback.onFailed(DataError.FAIL_TO_INSERT_ROOT_VENUE)
            }
        } else {
            // Same stamp as stored: nothing is written and the call still succeeds.
            callback.onSuccess()
        }
    }

    override fun getAll(callback: GetCallback<RootVenues>) {
        val rootVenues = RootVenues()
        // The result's modifiedAt comes from preferences, not from the rows.
        rootVenues.modifiedAt = sharedPreferences.getString(PREFERENCE_KEY_LAST_MODIFIED, DateUtil.toBackspinFormat(Date(0)))!!
        rootVenues.rootVenues = rootVenueDao.getAllRootVenues()

        if (rootVenues.rootVenues.isNotEmpty()) {
            callback.onLoaded(rootVenues)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_ROOT_VENUES_FOUND)
        }
    }

    override fun getRootVenueLastModified(callback: GetCallback<String>) {
        val modifiedAt = sharedPreferences.getString(
                PREFERENCE_KEY_LAST_MODIFIED,
                DateUtil.toBackspinFormat(Date(0), true)
        )!!

        callback.onLoaded(modifiedAt)
    }

    override fun getRootVenueById(id: Int, callback: GetCallback<RootVenueEntity>) {
        val rootVenue = rootVenueDao.getRootVenuesById(id)
        if (rootVenue != null) {
            callback.onLoaded(rootVenue)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_ROOT_VENUE_FOUND)
        }
    }

    override fun getRootVenueByOwnScopeId(scopeId: Int, callback: GetCallback<RootVenueEntity>) {
        val rootVenue = rootVenueDao.getRootVenueByOwnScopeId(scopeId)
        if (rootVenue != null) {
            callback.onLoaded(rootVenue)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_ROOT_VENUES_FOUND_BY_ID)
        }
    }

    /**
     * Synchronous form of the callback overload; returns null where that one reports
     * NO_LOCAL_ROOT_VENUES_FOUND_BY_ID.
     */
    override fun getRootVenueByOwnScopeId(scopeId: Int): RootVenueEntity? {
        return rootVenueDao.getRootVenueByOwnScopeId(scopeId)
    }

    override fun deleteRootVenues() {
        sharedPreferences.edit().remove(PREFERENCE_KEY_LAST_MODIFIED).apply()
        rootVenueDao.deleteAllRootVenues()
    }

    override fun deleteRootVenuesByOwnScopeId(scopeId: Int) {
        // Removes the single global stamp although only one scope's rows go, so the next
        // insertRootVenues sees the default stamp and rewrites the whole table.
        sharedPreferences.edit().remove(PREFERENCE_KEY_LAST_MODIFIED).apply()
        rootVenueDao.deleteRootVenuesByScopeId(scopeId)
    }

    companion object {
        private val PREFERENCE_KEY_LAST_MODIFIED = "rootVenueLastModified"
    }
}
