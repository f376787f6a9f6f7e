/*
 * Saves an offer leaflet under a scope id through OfferLeafletRepository and reports the result
 * through the UseCase callback. The repository's GetCallback is adapted here: a loaded entity is
 * wrapped in a ResponseValue, and a DataError is forwarded unchanged.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.entities.OfferLeafletEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.OfferLeafletRepository

class SaveOfferLeaflet(private val leafletRepository: OfferLeafletRepository) : UseCase<SaveOfferLeaflet.RequestValues, SaveOfferLeaflet.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues) {

        // The response carries the entity the repository passes to onLoaded, not the leaflet from
        // the request.
        leafletRepository.save(requestValues.scopeId, requestValues.leaflet, object : GetCallback<OfferLeafletEntity> {
            override fun onLoaded(data: OfferLeafletEntity) {
                useCaseCallback.onSuccess(ResponseValue(data))
            }

            // The repository's error reaches the caller as is, with no retry or mapping.
            override fun onDataNotAvailable(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }

    class ResponseValue(val leaflet: OfferLeafletEntity) : UseCase.ResponseValue

    class RequestValues(val scopeId: Int, val leaflet: OfferLeafletEntity) : UseCase.RequestValues
}
