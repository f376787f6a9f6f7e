package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.usecase.GetLikes
import kotlin.jvm.internal.Ref

/**
 * Records the outcome in a shared ref (null until a result arrives), then calls callCallback on
 * both paths.
 */
class UpdateRootVenueDataLikesCallback(
    private val likesSuccess: Ref.ObjectRef<Boolean?>,
    private val callCallback: () -> Unit
) : UseCase.UseCaseCallback<GetLikes.ResponseValue> {

    override fun onSuccess(response: GetLikes.ResponseValue) {
        // The flag must be set before callCallback so the callee sees this result.
        likesSuccess.element = true
        callCallback()
    }

    override fun onError(error: DataError) {
        likesSuccess.element = false
        callCallback()
    }
}
