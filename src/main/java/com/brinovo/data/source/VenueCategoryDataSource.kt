/*
 * Declares local storage for venue categories, grouped by scope id. Lookups and inserts report
 * through callbacks, and deletes can clear everything or just one scope.
 */
package com.brinovo.data.source

import com.brinovo.data.entities.VenueCategories
import com.brinovo.data.entities.VenueCategoryEntity

interface VenueCategoryDataSource {

    // Local data source
    interface Local {
        fun getVenueCategoryById(id: Int, callback: GetCallback<VenueCategoryEntity>)
        fun getVenueCategoriesByScopeId(scopeId: Int, callback: GetCallback<VenueCategories>)
        fun getAll(callback: GetCallback<List<VenueCategoryEntity>>)
        /**
         * Inserts are tied to a scope id, which pairs with deleteVenueCategoriesByScopeId and the
         * per-scope last-modified lookup.
         */
        fun insertVenueCategories(scopeId: Int, entities: VenueCategories, callback: InsertDataCallback)
        fun deleteVenueCategories()
        fun deleteVenueCategoriesByScopeId(scopeId: Int)
        /**
         * The last-modified value is kept per scope and returned as a String.
         */
        fun getVenueCategoryLastModified(scopeId: Int, callback: GetCallback<String>)
    }
}
