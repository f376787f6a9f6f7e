/*
 * Declares access to the list of root venues, split into a top-level API, a remote source and a
 * local source. Most methods report through callbacks. isRootVenueExists and one local lookup
 * answer synchronously, so they block the calling thread for as long as the lookup takes.
 */
package com.brinovo.data.source

import com.brinovo.data.entities.RootVenueEntity
import com.brinovo.data.entities.RootVenues

interface RootVenueDataSource {
    fun getRootVenues(forceUpdate: Boolean, callback: GetCallback<RootVenues>)
    /**
     * Returns a Boolean directly instead of through a callback, unlike the other members of this
     * interface.
     */
    fun isRootVenueExists(scopeId: Int): Boolean
    fun getLocalRootVenues(callback: GetCallback<RootVenues>)
    fun deleteRootVenues()
    fun deleteRootVenuesByOwnScopeId(scopeId: Int)

    // Remote data source
    interface Remote {
        // The remote fetch is driven by a lastModified string. The local source exposes a matching
        // string through getRootVenueLastModified.
        fun getAll(lastModified: String, callback: GetCallback<RootVenues>)
    }

    // Local data source
    interface Local {
        fun getRootVenueById(id: Int, callback: GetCallback<RootVenueEntity>)
        fun getRootVenueByOwnScopeId(scopeId: Int, callback: GetCallback<RootVenueEntity>)
        /**
         * This overload returns a nullable entity directly instead of through a callback, so
         * callers must handle null.
         */
        fun getRootVenueByOwnScopeId(scopeId: Int): RootVenueEntity?
        fun getRootVenueLastModified(callback: GetCallback<String>)
        fun getAll(callback: GetCallback<RootVenues>)
        fun insertRootVenues(entities: RootVenues, callback: InsertDataCallback)
        fun deleteRootVenues()
        fun deleteRootVenuesByOwnScopeId(scopeId: Int)
    }
}
