package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.usecase.GetAccountProfile

/**
 * Hands the outcome to the given function: true on success, false on error.
 */
class AccountProfileCallback(
    private val accountProfileSuccess: (Boolean) -> Unit
) : UseCase.UseCaseCallback<GetAccountProfile.ResponseValue> {

    /**
     * The response is dropped, so the caller learns only that the account profile load succeeded.
     */
    override fun onSuccess(response: GetAccountProfile.ResponseValue) {
        accountProfileSuccess(true)
    }

    /**
     * Every DataError maps to false, with no detail passed on.
     */
    override fun onError(error: DataError) {
        accountProfileSuccess(false)
    }
}
