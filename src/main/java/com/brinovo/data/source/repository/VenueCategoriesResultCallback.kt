/*
 * Takes the outcome of a venue-category lookup for a VenueCategoriesStep, stores loaded categories
 * in the step's shared result, and calls finish in both outcomes.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.VenueCategories
import com.brinovo.data.source.GetCallback

internal class VenueCategoriesResultCallback(private val step: VenueCategoriesStep,
                            private val finish: () -> Unit) : GetCallback<VenueCategories> {

    override fun onLoaded(data: VenueCategories) {
        step.result.venueCategories = data
        finish()
    }

    /**
     * A failure leaves result.venueCategories unchanged and only signals completion.
     */
    override fun onDataNotAvailable(error: DataError) {
        finish()
    }
}
