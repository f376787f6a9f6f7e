/*
 * Declares how one root venue's data is loaded: a top-level fetch with a force-update flag, backed
 * by a remote source and a local one. Every result and failure comes back through a callback, not
 * a return value.
 */
package com.brinovo.data.source

import com.brinovo.android.backspin.common.config.LoadingConfigInternal
import com.brinovo.data.entities.ModifiedAtEntity
import com.brinovo.data.entities.ModifiedAtEntityX
import com.brinovo.data.entities.RootVenueDataX

interface RootVenueDataDataSource {
    fun getRootScopeData(forceUpdate: Boolean, rootVenueId: Int, loadingConfig: LoadingConfigInternal, callback: GetCallback<RootVenueDataX>)
    // Remote data source
    interface Remote {
        // The remote fetch takes a ModifiedAtEntityX and no venue id, so the caller must build
        // that value before asking the server.
        fun get(modifiedAtEntity: ModifiedAtEntityX, loadingConfig: LoadingConfigInternal, callback: GetCallback<RootVenueDataX>)
    }
    // Local data source
    interface Local {
        fun insert(rootVenueId: Int, data: RootVenueDataX, callback: InsertDataCallback)
        fun get(rootVenueId: Int, callback: GetCallback<RootVenueDataX>)
        /**
         * The local last-modified lookup is keyed by root venue id and yields ModifiedAtEntity, a
         * different type from the ModifiedAtEntityX the remote get takes.
         */
        fun getLastModified(rootVenueId: Int, callback: GetCallback<ModifiedAtEntity>)
    }
}
