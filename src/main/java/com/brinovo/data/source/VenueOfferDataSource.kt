/*
 * Declares local storage for venue offers, grouped by scope id. Offers can be fetched by id, by
 * scope, or by scope and type through callbacks, and deletes cover all offers or one scope.
 */
package com.brinovo.data.source

import com.brinovo.data.entities.VenueOfferEntity
import com.brinovo.data.entities.VenueOffers

interface VenueOfferDataSource {

    // Local data source
    interface Local {
        fun getVenueOfferById(id: Int, callback: GetCallback<VenueOfferEntity>)
        fun getVenueOffersByScopeId(scopeId: Int, callback: GetCallback<VenueOffers>)
        /**
         * The type lookup needs a scope id as well, so it only searches within that scope.
         */
        fun getVenueOffersByType(scopeId: Int, type: String, callback: GetCallback<VenueOffers>)
        fun getAll(callback: GetCallback<List<VenueOfferEntity>>)
        fun insertVenueOffers(scopeId: Int, entities: VenueOffers, callback: InsertDataCallback)
        fun deleteVenueOffers()
        fun deleteVenueOffersByScopeId(scopeId: Int)
        /**
         * The last-modified value is read per scope and returned as a String.
         */
        fun getVenueOfferLastModified(scopeId: Int, callback: GetCallback<String>)
    }
}
