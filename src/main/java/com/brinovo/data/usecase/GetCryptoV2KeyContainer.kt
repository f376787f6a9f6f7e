/*
 * Fetches the CryptoV2 key container by forwarding the force-update flag to the repository. A
 * loaded entity is wrapped in a ResponseValue and reported as success, and an unavailable result
 * passes its error to onError unchanged.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.entities.CryptoV2KeyContainerEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.CryptoV2KeyContainerRepository

class GetCryptoV2KeyContainer(private val cryptoV2KeyContainerRepository: CryptoV2KeyContainerRepository)
    : UseCase<GetCryptoV2KeyContainer.RequestValues, GetCryptoV2KeyContainer.ResponseValue>(){
    override fun executeUseCase(requestValues: RequestValues) {
        cryptoV2KeyContainerRepository.getCryptoV2KeyContainer(requestValues.isForceUpdate, object : GetCallback<CryptoV2KeyContainerEntity>{
            override fun onLoaded(data: CryptoV2KeyContainerEntity) {
                useCaseCallback.onSuccess(ResponseValue(data))
            }

            override fun onDataNotAvailable(error: DataError) {
                useCaseCallback.onError(error)
            }

        })
    }

    /**
     * The force flag is the request's only input: no scope or id is passed, so the repository
     * alone decides which container is returned.
     */
    class RequestValues(val isForceUpdate: Boolean): UseCase.RequestValues
    class ResponseValue(val cryptoV2KeyContainer: CryptoV2KeyContainerEntity): UseCase.ResponseValue
}
