/*
 * Caches venue categories per scope in a database, with a per-scope last-modified stamp kept in a
 * separate table through ModifiedAtDao. insertVenueCategories replaces a scope's categories only
 * when the incoming stamp differs from the stored one, then upserts the stamp. Scoped reads return
 * the categories together with that stamp, falling back to getDefaultModifiedAt when none is
 * stored.
 */
package com.brinovo.data.source.local

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.getDefaultModifiedAt
import com.brinovo.data.entities.ModifiedAtEntity
import com.brinovo.data.entities.VenueCategories
import com.brinovo.data.entities.VenueCategoryEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.data.source.VenueCategoryDataSource
import com.brinovo.data.source.local.dao.ModifiedAtDao
import com.brinovo.data.source.local.dao.VenueCategoryDao

/**
 * Concrete implementation of a data source as a db.
 */
class VenueCategoryLocalDataSource(

    private val venueCategoryDao: VenueCategoryDao,
    private val modifiedAtDao: ModifiedAtDao

) : VenueCategoryDataSource.Local {

    override fun getVenueCategoryLastModified(scopeId: Int, callback: GetCallback<String>) {
        // Only an empty string, stored or default, leads to onDataNotAvailable.
        val modifiedAt = modifiedAtDao.getVenueCategoriesLastModified(scopeId) ?: getDefaultModifiedAt()

        if (modifiedAt.isNotEmpty()) {
            callback.onLoaded(modifiedAt)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_VENUE_CATEGORIES_MODIFIED_AT_FOUND)
        }
    }

    override fun insertVenueCategories(scopeId: Int, entities: VenueCategories, callback: InsertDataCallback) {
        val lastModifiedAt = modifiedAtDao.getVenueCategoriesLastModified(scopeId)

        // A scope with no stamp row reads null here, so any non-null incoming stamp triggers a
        // rewrite.
        if (entities.modifiedAt != lastModifiedAt) {
            venueCategoryDao.deleteVenueCategoriesByScopeId(scopeId)

            // map is used only for its side effect: each category is tagged with the scope id
            // before insertion, so the scoped delete and read can find it.
            entities.venueCategories.map {
                it.scopeId = scopeId
            }

            val rowIds = venueCategoryDao.insertVenueCategories(entities.venueCategories)
            if (rowIds.isNotEmpty()) {
                val rowId = modifiedAtDao.insertLastModified(ModifiedAtEntity(scopeId = scopeId,
                    venueCategoriesLastModified = entities.modifiedAt))
                // -1 is handled as "stamp row already exists for this scope", so the stamp is
                // updated in place; together the two calls act as an upsert.
                if (rowId == -1L) {
                    modifiedAtDao.updateVenueCategoriesLastModified(scopeId, entities.modifiedAt)
                }
                callback.onSuccess()
            } else {
                // The scope's old categories are already deleted and its stamp is unchanged, so a
                // retry with the same stamp still differs and writes again.
                callback.onFailed(DataError.FAIL_TO_INSERT_VENUE_CATEGORY)
            }
        } else {
            callback.onSuccess()
        }
    }

    override fun getAll(callback: GetCallback<List<VenueCategoryEntity>>) {
        val venueCategories = venueCategoryDao.getAllVenueCategories()

        if (venueCategories.isNotEmpty()) {
            callback.onLoaded(venueCategories)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_VENUE_CATEGORIES_FOUND)
        }
    }

    override fun getVenueCategoryById(id: Int, callback: GetCallback<VenueCategoryEntity>) {
        val venueCategory = venueCategoryDao.getVenueCategoryById(id)

        if (venueCategory != null) {
            callback.onLoaded(venueCategory)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_VENUE_CATEGORY_FOUND)
        }
    }

    override fun getVenueCategoriesByScopeId(scopeId: Int, callback: GetCallback<VenueCategories>) {
        val modifiedAt = modifiedAtDao.getVenueCategoriesLastModified(scopeId) ?: getDefaultModifiedAt()
        val venueCategories = venueCategoryDao.getVenueCategoriesByScopeId(scopeId)

        if (venueCategories.isNotEmpty()) {
            callback.onLoaded(VenueCategories(modifiedAt, venueCategories))
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_VENUE_CATEGORIES_FOUND_BY_ID)
        }
    }

    override fun deleteVenueCategories() {
        venueCategoryDao.deleteAllVenueCategories()
        // Resets every scope's stamp to the default, so any later insert whose stamp differs from
        // the default rewrites its scope.
        modifiedAtDao.updateVenueCategoriesLastModified(getDefaultModifiedAt())
    }

    override fun deleteVenueCategoriesByScopeId(scopeId: Int) {
        venueCategoryDao.deleteVenueCategoriesByScopeId(scopeId)
        // Resetting this scope's stamp forces its next insert to rewrite, unless the incoming
        // stamp equals the default.
        modifiedAtDao.updateVenueCategoriesLastModified(scopeId, getDefaultModifiedAt())
    }
}
