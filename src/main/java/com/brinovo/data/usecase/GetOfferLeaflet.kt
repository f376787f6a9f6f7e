/*
 * Fetches the offer leaflet entity for one scope id from OfferLeafletRepository. It passes the
 * entity whole to the use case callback, or relays the repository's DataError to onError.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.entities.OfferLeafletEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.OfferLeafletRepository

class GetOfferLeaflet internal constructor(
        private val leafletRepository: OfferLeafletRepository
) : UseCase<GetOfferLeaflet.RequestValues, GetOfferLeaflet.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues) {
        leafletRepository.get(requestValues.scopeId, object : GetCallback<OfferLeafletEntity> {
            override fun onLoaded(data: OfferLeafletEntity) {
                useCaseCallback.onSuccess(ResponseValue(data))
            }

            override fun onDataNotAvailable(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }

    /**
     * Only the scope id is sent; this request has no force-update flag, so whether to refresh is
     * left to the repository.
     */
    class RequestValues(val scopeId: Int) : UseCase.RequestValues

    class ResponseValue(val leaflet: OfferLeafletEntity) : UseCase.ResponseValue
}
