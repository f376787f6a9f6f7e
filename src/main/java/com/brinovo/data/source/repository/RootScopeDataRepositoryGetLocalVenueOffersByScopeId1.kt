/*
 * Relays both outcomes of a VenueOffers load to the wrapped callback unchanged, so the caller gets
 * the local source's data or error as is.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.VenueOffers
import com.brinovo.data.source.GetCallback

class RootScopeDataRepositoryGetLocalVenueOffersByScopeId1(val callback: GetCallback<VenueOffers>) :
    GetCallback<VenueOffers> {
    override fun onLoaded(venueOffers: VenueOffers) {
        callback.onLoaded(venueOffers)
    }

    /**
     * A failure is passed straight on, with no fallback at this level.
     */
    override fun onDataNotAvailable(error: DataError) {
        callback.onDataNotAvailable(error)
    }
}
