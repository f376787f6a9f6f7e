/*
 * Caches venue offers per scope in local storage and reports each result through a callback. Each
 * scope's offers are paired with a stamp in the venueOffersLastModified column of the ModifiedAt
 * table. Reads attach that stamp to the offers. Inserts compare an incoming stamp with it to skip
 * unchanged data. Deletes reset it to getDefaultModifiedAt().
 */
package com.brinovo.data.source.local

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.getDefaultModifiedAt
import com.brinovo.data.entities.ModifiedAtEntity
import com.brinovo.data.entities.VenueOfferEntity
import com.brinovo.data.entities.VenueOffers
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.data.source.VenueOfferDataSource
import com.brinovo.data.source.local.dao.ModifiedAtDao
import com.brinovo.data.source.local.dao.VenueOfferDao

internal class VenueOfferLocalDataSource(private val venueOfferDao: VenueOfferDao, private val modifiedAtDao: ModifiedAtDao) : VenueOfferDataSource.Local {

    /**
     * A scope with no ModifiedAt row falls back to getDefaultModifiedAt(). Only an empty string is
     * treated as missing and reported through onDataNotAvailable.
     */
    override fun getVenueOfferLastModified(scopeId: Int, callback: GetCallback<String>) {
        val modifiedAt = modifiedAtDao.getVenueOffersLastModified(scopeId) ?: getDefaultModifiedAt()
        if (modifiedAt.isNotEmpty()) {
            callback.onLoaded(modifiedAt)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_VENUE_OFFERS_MODIFIED_AT_FOUND)
        }
    }

    override fun insertVenueOffers(scopeId: Int, entities: VenueOffers, callback: InsertDataCallback) {
        val modifiedAt = modifiedAtDao.getVenueOffersLastModified(scopeId)
        // An equal stamp means the cache is current, so success is reported with no writes. A
        // scope with no ModifiedAt row reads null here, so any non-null incoming stamp triggers a
        // refresh. Otherwise the scope's offers are replaced by a delete followed by an insert.
        if (entities.modifiedAt != modifiedAt) {
            // TODO: Single transaction.
            venueOfferDao.deleteVenueOffersByScopeId(scopeId)
            venueOfferDao.insertVenueOffers(entities.venueOffers).let {
                // The stamp is saved only after a non-empty insert result. An empty result reports
                // FAIL_TO_INSERT_VENUE_OFFER and keeps the old stamp, so a retry with the same
                // incoming stamp is not skipped.
                if (it.isNotEmpty()) {
                    val result = modifiedAtDao.insertLastModified(ModifiedAtEntity(scopeId = scopeId, venueOffersLastModified = entities.modifiedAt))
                    // With IGNORE, insertLastModified returns -1 when it conflicts with an
                    // existing row, and the scoped update then sets only the venue-offer column.
                    // Example: the first sync for scope 5 inserts a new row; a later sync with a
                    // newer stamp gets -1 and takes the update path.
                    if (result == -1L) {
                        modifiedAtDao.updateVenueOffersLastModified(scopeId, entities.modifiedAt)
                    }
                    callback.onSuccess()
                } else {
                    callback.onFailed(DataError.FAIL_TO_INSERT_VENUE_OFFER)
                }
            }
        } else {
            callback.onSuccess()
        }
    }

    /**
     * Returns offers from every scope with no stamp attached.
     */
    override fun getAll(callback: GetCallback<List<VenueOfferEntity>>) {
        val venueOffers = venueOfferDao.getAllVenueOffers()
        if (venueOffers.isNotEmpty()) {
            callback.onLoaded(venueOffers)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_VENUE_OFFERS_FOUND)
        }
    }

    override fun getVenueOfferById(id: Int, callback: GetCallback<VenueOfferEntity>) {
        val venueOffer = venueOfferDao.getVenueOfferById(id)
        if (venueOffer != null) {
            callback.onLoaded(venueOffer)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_VENUE_OFFER_FOUND)
        }
    }

    /**
     * The scope's rows are wrapped with its stamp so callers can compare it with a newer one. No
     * rows yields NO_LOCAL_VENUE_OFFERS_FOUND_BY_ID, even when a stamp exists.
     */
    override fun getVenueOffersByScopeId(scopeId: Int, callback: GetCallback<VenueOffers>) {
        val modifiedAt = modifiedAtDao.getVenueOffersLastModified(scopeId) ?: getDefaultModifiedAt()
        venueOfferDao.getVenueOffersByScopeId(scopeId).let {
            if (it.isNotEmpty()) {
                callback.onLoaded(VenueOffers(modifiedAt, it))
            } else {
                callback.onDataNotAvailable(DataError.NO_LOCAL_VENUE_OFFERS_FOUND_BY_ID)
            }
        }
    }

    /**
     * The stamp attached is the scope-wide one, not one specific to the type.
     */
    override fun getVenueOffersByType(scopeId: Int, type: String, callback: GetCallback<VenueOffers>) {
        val modifiedAt = modifiedAtDao.getVenueOffersLastModified(scopeId) ?: getDefaultModifiedAt()
        venueOfferDao.getVenueOffersByType(scopeId, type).let {
            if (it.isNotEmpty()) {
                callback.onLoaded(VenueOffers(modifiedAt, it))
            } else {
                callback.onDataNotAvailable(DataError.NO_LOCAL_VENUE_OFFERS_FOUND_BY_TYPE)
            }
        }
    }

    /**
     * The stamp is reset on every ModifiedAt row. Without the reset, a later insert carrying the
     * old stamp would be skipped as unchanged, and the table would stay empty.
     */
    override fun deleteVenueOffers() {
        venueOfferDao.deleteAllVenueOffers()
        modifiedAtDao.updateVenueOffersLastModified(getDefaultModifiedAt())
    }

    /**
     * Only this scope's offers and stamp are reset; other scopes keep theirs.
     */
    override fun deleteVenueOffersByScopeId(scopeId: Int) {
        venueOfferDao.deleteVenueOffersByScopeId(scopeId)
        modifiedAtDao.updateVenueOffersLastModified(scopeId, getDefaultModifiedAt())
    }
}
