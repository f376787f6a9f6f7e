/*
 * Relays both outcomes of a Venues load to the wrapped callback unchanged, so the caller gets the
 * local source's data or error as is.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.Venues
import com.brinovo.data.source.GetCallback

class RootScopeDataRepositoryGetLocalVenuesByScopeId1(val callback: GetCallback<Venues>) :
    GetCallback<Venues> {
    override fun onLoaded(venues: Venues) {
        callback.onLoaded(venues)
    }

    /**
     * A failure is passed straight on, with no fallback.
     */
    override fun onDataNotAvailable(error: DataError) {
        callback.onDataNotAvailable(error)
    }
}
