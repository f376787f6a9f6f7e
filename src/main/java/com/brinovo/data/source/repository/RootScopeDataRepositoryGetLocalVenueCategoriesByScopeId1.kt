/*
 * Relays both outcomes of a VenueCategories load to the wrapped callback unchanged, so the caller
 * gets the local source's data or error as is.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.VenueCategories
import com.brinovo.data.source.GetCallback

class RootScopeDataRepositoryGetLocalVenueCategoriesByScopeId1(val callback: GetCallback<VenueCategories>) :
    GetCallback<VenueCategories> {
    override fun onLoaded(venueCategories: VenueCategories) {
        callback.onLoaded(venueCategories)
    }

    /**
     * A failure is passed straight on, with no fallback or retry at this level.
     */
    override fun onDataNotAvailable(error: DataError) {
        callback.onDataNotAvailable(error)
    }
}
