package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.usecase.UpdateRootScopeData
import kotlin.jvm.internal.Ref

/**
 * Records the outcome in a shared ref (null until a result arrives), then calls callCallback on
 * both paths.
 */
class UpdateRootVenueDataRootScopeCallback(
    private val rootScopeDataSuccess: Ref.ObjectRef<Boolean?>,
    private val callCallback: () -> Unit
) : UseCase.UseCaseCallback<UpdateRootScopeData.ResponseValue> {

    override fun onSuccess(response: UpdateRootScopeData.ResponseValue) {
        // The flag must be set before callCallback so the callee sees this result.
        rootScopeDataSuccess.element = true
        callCallback()
    }

    override fun onError(error: DataError) {
        rootScopeDataSuccess.element = false
        callCallback()
    }
}
