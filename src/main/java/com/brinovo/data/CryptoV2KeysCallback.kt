package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.usecase.GetCryptoV2KeyContainer

/**
 * Hands the outcome to the given function: true on success, false on error.
 */
class CryptoV2KeysCallback(
    private val cryptoV2KeysSuccess: (Boolean) -> Unit
) : UseCase.UseCaseCallback<GetCryptoV2KeyContainer.ResponseValue> {

    /**
     * The key container is not handed on here, so callers see only that the load succeeded.
     */
    override fun onSuccess(response: GetCryptoV2KeyContainer.ResponseValue) {
        cryptoV2KeysSuccess(true)
    }

    /**
     * Every DataError becomes false, and its detail is dropped.
     */
    override fun onError(error: DataError) {
        cryptoV2KeysSuccess(false)
    }
}
