/*
 * Takes the outcome of a venues lookup for a VenuesStep, puts loaded venues into the step's shared
 * result, and calls finish in both outcomes.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.Venues
import com.brinovo.data.source.GetCallback

internal class VenuesResultCallback(private val step: VenuesStep,
                            private val finish: () -> Unit) : GetCallback<Venues> {

    override fun onLoaded(data: Venues) {
        step.result.venues = data
        finish()
    }

    /**
     * On failure, result.venues keeps whatever value it held before.
     */
    override fun onDataNotAvailable(error: DataError) {
        finish()
    }
}
