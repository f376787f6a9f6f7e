/*
 * Caches venues per scope in a database, with the per-scope last-modified stamp kept through
 * ModifiedAtDao. insertVenues rewrites a scope only when the incoming stamp differs from the
 * stored one, then upserts the stamp. getVenuesByScopeId and getVenuesByType wrap their rows with
 * that stamp, or with getDefaultModifiedAt when none is stored.
 */
package com.brinovo.data.source.local

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.getDefaultModifiedAt
import com.brinovo.data.entities.ModifiedAtEntity
import com.brinovo.data.entities.VenueEntity
import com.brinovo.data.entities.Venues
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.data.source.VenueDataSource
import com.brinovo.data.source.local.dao.ModifiedAtDao
import com.brinovo.data.source.local.dao.VenueDao

/**
 * Concrete implementation of a data source as a db.
 */
class VenueLocalDataSource(

    private val venueDao: VenueDao,
    private val modifiedAtDao: ModifiedAtDao

) : VenueDataSource.Local {

    override fun getVenueLastModified(scopeId: Int, callback: GetCallback<String>) {
        val modifiedAt = modifiedAtDao.getVenuesLastModified(scopeId) ?: getDefaultModifiedAt()

        // Only an empty string, stored or default, reports NO_LOCAL_VENUES_MODIFIED_AT_FOUND.
        if (modifiedAt.isNotEmpty()) {
            callback.onLoaded(modifiedAt)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_VENUES_MODIFIED_AT_FOUND)
        }
    }

    override fun insertVenues(scopeId: Int, entities: Venues, callback: InsertDataCallback) {
        val lastModifiedAt = modifiedAtDao.getVenuesLastModified(scopeId)

        if (entities.modifiedAt != lastModifiedAt) {
            // The venues are inserted as given: unlike categories, scopeId is not written onto
            // them here.
            venueDao.deleteVenuesByScopeId(scopeId)
            val rowIds = venueDao.insertVenues(entities.venues)
            if (rowIds.isNotEmpty()) {
                val rowId = modifiedAtDao.insertLastModified(ModifiedAtEntity(scopeId = scopeId,
                    venuesLastModified = entities.modifiedAt))
                // -1 from insertLastModified is handled as an existing stamp row, which is then
                // updated, so the pair acts as an upsert.
                if (rowId == -1L) {
                    modifiedAtDao.updateVenuesLastModified(scopeId, entities.modifiedAt)
                }
                callback.onSuccess()
            } else {
                // The scope's old venues are already deleted and its stamp is unchanged, so a
                // later call with the same stamp still differs and retries the write.
                callback.onFailed(DataError.FAIL_TO_INSERT_VENUE)
            }
        } else {
            // Matching stamps mean the cached scope is current; nothing is touched.
            callback.onSuccess()
        }
    }

    override fun getAll(callback: GetCallback<List<VenueEntity>>) {
        val venues = venueDao.getAllVenues()

        if (venues.isNotEmpty()) {
            callback.onLoaded(venues)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_VENUES_FOUND)
        }
    }

    override fun getVenueById(id: Int, callback: GetCallback<VenueEntity>) {
        val venue = venueDao.getVenueById(id)

        if (venue != null) {
            callback.onLoaded(venue)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_VENUE_FOUND)
        }
    }

    override fun getVenuesByType(scopeId: Int, type: String, callback: GetCallback<Venues>) {
        // The returned Venues carry the whole scope's stamp even though they hold only one type.
        val modifiedAt = modifiedAtDao.getVenuesLastModified(scopeId) ?: getDefaultModifiedAt()

        val venues = venueDao.getScopeVenuesByType(scopeId, type)

        if (venues.isNotEmpty()) {
            callback.onLoaded(Venues(modifiedAt, venues))
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_VENUE_FOUND_BY_TYPE)
        }
    }

    override fun getVenuesByScopeId(scopeId: Int, callback: GetCallback<Venues>) {
        val modifiedAt = modifiedAtDao.getVenuesLastModified(scopeId) ?: getDefaultModifiedAt()

        val venues = venueDao.getVenuesByScopeId(scopeId)

        if (venues.isNotEmpty()) {
            callback.onLoaded(Venues(modifiedAt, venues))
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_VENUES_FOUND_BY_ID)
        }
    }

    override fun deleteVenues() {
        venueDao.deleteAllVenues()
        // Resets every scope's venue stamp, so later inserts rewrite unless their stamp equals the
        // default.
        modifiedAtDao.updateVenuesLastModified(getDefaultModifiedAt())
    }

    override fun deleteVenuesByScopeId(scopeId: Int) {
        venueDao.deleteVenuesByScopeId(scopeId)
        // Resetting to the default stamp forces this scope's next insertVenues to rewrite, unless
        // its stamp equals the default.
        modifiedAtDao.updateVenuesLastModified(scopeId, getDefaultModifiedAt())
    }
}
