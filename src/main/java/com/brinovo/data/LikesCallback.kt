package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.usecase.GetLikes

/**
 * Hands the outcome to the given function: true on success, false on error.
 */
class LikesCallback(
    private val likesSuccess: (Boolean) -> Unit
) : UseCase.UseCaseCallback<GetLikes.ResponseValue> {

    /**
     * The likes are not forwarded; only true is reported.
     */
    override fun onSuccess(response: GetLikes.ResponseValue) {
        likesSuccess(true)
    }

    /**
     * The error is reduced to false without its cause.
     */
    override fun onError(error: DataError) {
        likesSuccess(false)
    }
}
