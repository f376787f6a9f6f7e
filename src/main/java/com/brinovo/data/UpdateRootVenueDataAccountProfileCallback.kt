package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.usecase.GetAccountProfile
import kotlin.jvm.internal.Ref

/**
 * Records the outcome in a shared ref (null until a result arrives), then calls callCallback on
 * both paths.
 */
class UpdateRootVenueDataAccountProfileCallback(
    private val accountProfileSuccess: Ref.ObjectRef<Boolean?>,
    private val callCallback: () -> Unit
) : UseCase.UseCaseCallback<GetAccountProfile.ResponseValue> {

    override fun onSuccess(response: GetAccountProfile.ResponseValue) {
        // The flag must be set before callCallback so the callee sees this result.
        accountProfileSuccess.element = true
        callCallback()
    }

    override fun onError(error: DataError) {
        accountProfileSuccess.element = false
        callCallback()
    }
}
