package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.usecase.GetZones

/**
 * Hands the outcome to the given function: true on success, false on error.
 */
class AssetZonesCallback(
    private val assetZonesSuccess: (Boolean) -> Unit
) : UseCase.UseCaseCallback<GetZones.ResponseValue> {

    /**
     * The zone data is discarded here; callers get only true.
     */
    override fun onSuccess(response: GetZones.ResponseValue) {
        assetZonesSuccess(true)
    }

    /**
     * Any DataError becomes false, and its cause is lost.
     */
    override fun onError(error: DataError) {
        assetZonesSuccess(false)
    }
}
