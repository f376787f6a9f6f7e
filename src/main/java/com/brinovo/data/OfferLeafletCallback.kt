package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.usecase.GetOfferLeaflet

/**
 * Hands the outcome to the given function: true on success, false on error.
 */
class OfferLeafletCallback(
    private val offerLeafletSuccess: (Boolean) -> Unit
) : UseCase.UseCaseCallback<GetOfferLeaflet.ResponseValue> {

    /**
     * The leaflet itself is dropped, and callers get only the success flag.
     */
    override fun onSuccess(response: GetOfferLeaflet.ResponseValue) {
        offerLeafletSuccess(true)
    }

    /**
     * Any DataError maps to false, with its detail discarded.
     */
    override fun onError(error: DataError) {
        offerLeafletSuccess(false)
    }
}
