package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.usecase.GetOfferLeaflet
import kotlin.jvm.internal.Ref

/**
 * Records the outcome in a shared ref (null until a result arrives), then calls callCallback on
 * both paths.
 */
class UpdateRootVenueDataOfferLeafletCallback(
    private val offerLeafletSuccess: Ref.ObjectRef<Boolean?>,
    private val callCallback: () -> Unit
) : UseCase.UseCaseCallback<GetOfferLeaflet.ResponseValue> {

    override fun onSuccess(response: GetOfferLeaflet.ResponseValue) {
        // The flag must be set before callCallback so the callee sees this result.
        offerLeafletSuccess.element = true
        callCallback()
    }

    override fun onError(error: DataError) {
        offerLeafletSuccess.element = false
        callCallback()
    }
}
