/*
 * Writes a new position for the asset with the given id through AssetRepository and returns the
 * asset entity the repository hands back. The repository's GetCallback is bridged to the UseCase
 * callback: loaded data is wrapped in a ResponseValue, and errors are forwarded.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.entities.AssetEntity
import com.brinovo.data.entities.AssetPositionEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.AssetRepository

class UpdatePosition(private val assetRepository: AssetRepository) : UseCase<UpdatePosition.RequestValues, UpdatePosition.ResponseValue>() {

    /**
     * Holds the asset the repository returns after the update, not one rebuilt from the request.
     */
    class ResponseValue(val asset: AssetEntity): UseCase.ResponseValue
    class RequestValues(val assetId: String, val position: AssetPositionEntity): UseCase.RequestValues

    override fun executeUseCase(requestValues: RequestValues) {
        assetRepository.updatePosition(assetId = requestValues.assetId, position = requestValues.position, callback = object : GetCallback<AssetEntity> {
            override fun onLoaded(data: AssetEntity) {
                useCaseCallback.onSuccess(ResponseValue(data))
            }

            // Repository errors reach the caller unchanged through onError.
            override fun onDataNotAvailable(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }
}
