/*
 * Fetches the like entities for one scope id from LikeRepository. It forwards the list unchanged
 * to the use case callback, or forwards the repository's DataError to onError.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.entities.LikeEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.LikeRepository

class GetLikes internal constructor(
        private val likeRepository: LikeRepository
) : UseCase<GetLikes.RequestValues, GetLikes.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues) {
        likeRepository.get(requestValues.scopeId, object : GetCallback<List<LikeEntity>> {
            override fun onLoaded(data: List<LikeEntity>) {
                useCaseCallback.onSuccess(ResponseValue(data))
            }

            override fun onDataNotAvailable(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }


    /**
     * Unlike the root-scope use cases, this request carries no force-update flag, so only the
     * scope id reaches the repository.
     */
    class RequestValues(val scopeId: Int) : UseCase.RequestValues

    class ResponseValue(val likes: List<LikeEntity>) : UseCase.ResponseValue
}
