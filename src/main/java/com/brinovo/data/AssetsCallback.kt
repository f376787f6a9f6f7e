package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.usecase.GetAssets

/**
 * Hands the outcome to the given function: true on success, false on error.
 */
class AssetsCallback(
    private val assetsSuccess: (Boolean) -> Unit
) : UseCase.UseCaseCallback<GetAssets.ResponseValue> {

    /**
     * The loaded assets are not forwarded; only the outcome is.
     */
    override fun onSuccess(response: GetAssets.ResponseValue) {
        assetsSuccess(true)
    }

    /**
     * The error is reduced to false with no detail.
     */
    override fun onError(error: DataError) {
        assetsSuccess(false)
    }
}
