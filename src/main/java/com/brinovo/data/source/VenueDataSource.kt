/*
 * Declares local storage for venues, grouped by scope id. Venues can be looked up by id, by scope,
 * or by scope plus a type string, and the results come back through callbacks.
 */
package com.brinovo.data.source

import com.brinovo.data.entities.VenueEntity
import com.brinovo.data.entities.Venues

interface VenueDataSource {

    // Local data source
    interface Local {
        fun getVenueById(id: Int, callback: GetCallback<VenueEntity>)
        /**
         * The type filter applies within one scope, not across all venues.
         */
        fun getVenuesByType(scopeId: Int, type: String, callback: GetCallback<Venues>)
        fun getVenuesByScopeId(scopeId: Int, callback: GetCallback<Venues>)
        fun getAll(callback: GetCallback<List<VenueEntity>>)
        fun insertVenues(scopeId: Int, entities: Venues, callback: InsertDataCallback)
        fun deleteVenues()
        fun deleteVenuesByScopeId(scopeId: Int)
        /**
         * The last-modified value is tracked per scope and returned as a String.
         */
        fun getVenueLastModified(scopeId: Int, callback: GetCallback<String>)
    }
}
