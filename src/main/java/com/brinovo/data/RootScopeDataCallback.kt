package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.usecase.UpdateRootScopeData

/**
 * Hands the outcome to the given function: true on success, false on error.
 */
class RootScopeDataCallback(
    private val rootScopeDataSuccess: (Boolean) -> Unit
) : UseCase.UseCaseCallback<UpdateRootScopeData.ResponseValue> {

    /**
     * The updated root scope data is not passed on, so only success is reported.
     */
    override fun onSuccess(response: UpdateRootScopeData.ResponseValue) {
        rootScopeDataSuccess(true)
    }

    /**
     * Every DataError becomes false, and its detail is not forwarded.
     */
    override fun onError(error: DataError) {
        rootScopeDataSuccess(false)
    }
}
