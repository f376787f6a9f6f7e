/*
 * Takes the outcome of a venue-offer lookup for a VenueOffersStep, stores loaded offers in the
 * step's shared result, and calls finish in both outcomes.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.VenueOffers
import com.brinovo.data.source.GetCallback

internal class VenueOffersResultCallback(private val step: VenueOffersStep,
                            private val finish: () -> Unit) : GetCallback<VenueOffers> {

    override fun onLoaded(data: VenueOffers) {
        step.result.venueOffers = data
        finish()
    }

    /**
     * On failure, result.venueOffers keeps whatever value it held before.
     */
    override fun onDataNotAvailable(error: DataError) {
        finish()
    }
}
