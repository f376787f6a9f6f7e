package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.usecase.GetCryptoV2KeyContainer
import kotlin.jvm.internal.Ref

/**
 * Records the outcome in a shared ref (null until a result arrives), then calls callCallback on
 * both paths.
 */
class UpdateRootVenueDataCryptoV2KeysCallback(
    private val cryptoV2KeysSuccess: Ref.ObjectRef<Boolean?>,
    private val callCallback: () -> Unit
) : UseCase.UseCaseCallback<GetCryptoV2KeyContainer.ResponseValue> {

    override fun onSuccess(response: GetCryptoV2KeyContainer.ResponseValue) {
        // The flag must be set before callCallback so the callee sees this result.
        cryptoV2KeysSuccess.element = true
        callCallback()
    }

    override fun onError(error: DataError) {
        cryptoV2KeysSuccess.element = false
        callCallback()
    }
}
