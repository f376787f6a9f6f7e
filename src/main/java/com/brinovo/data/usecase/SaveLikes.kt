/*
 * Saves a list of likes for a scope through the like repository and returns the list the
 * repository reports back. scopeId and likes go straight into save. The list from onLoaded is
 * wrapped in a ResponseValue for the inherited useCaseCallback, while a DataError is passed on as
 * received.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.entities.LikeEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.LikeRepository

class SaveLikes(private val likeRepository: LikeRepository) : UseCase<SaveLikes.RequestValues, SaveLikes.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues) {
        likeRepository.save(requestValues.scopeId, requestValues.likes, object : GetCallback<List<LikeEntity>> {
            override fun onLoaded(data: List<LikeEntity>) {
                useCaseCallback.onSuccess(ResponseValue(data))
            }

            override fun onDataNotAvailable(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }

    /**
     * scopeId is save's first argument and likes its second.
     */
    class RequestValues(val scopeId: Int, val likes: List<LikeEntity>) : UseCase.RequestValues

    /**
     * likes is the list the repository's onLoaded returns, not the list the request sent.
     */
    class ResponseValue(val likes: List<LikeEntity>) : UseCase.ResponseValue
}
