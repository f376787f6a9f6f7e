package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.usecase.GetAssets
import kotlin.jvm.internal.Ref

/**
 * Records the outcome in a shared ref (null until a result arrives), then calls callCallback on
 * both paths.
 */
class UpdateRootVenueDataAssetsCallback(
    private val assetsSuccess: Ref.ObjectRef<Boolean?>,
    private val callCallback: () -> Unit
) : UseCase.UseCaseCallback<GetAssets.ResponseValue> {

    override fun onSuccess(response: GetAssets.ResponseValue) {
        // The flag must be set before callCallback so the callee sees this result.
        assetsSuccess.element = true
        callCallback()
    }

    override fun onError(error: DataError) {
        assetsSuccess.element = false
        callCallback()
    }
}
