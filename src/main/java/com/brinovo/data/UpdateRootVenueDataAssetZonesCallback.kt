package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.usecase.GetZones
import kotlin.jvm.internal.Ref

/**
 * Records the outcome in a shared ref (null until a result arrives), then calls callCallback on
 * both paths.
 */
class UpdateRootVenueDataAssetZonesCallback(
    private val assetZonesSuccess: Ref.ObjectRef<Boolean?>,
    private val callCallback: () -> Unit
) : UseCase.UseCaseCallback<GetZones.ResponseValue> {

    override fun onSuccess(response: GetZones.ResponseValue) {
        // The flag must be set before callCallback so the callee sees this result.
        assetZonesSuccess.element = true
        callCallback()
    }

    override fun onError(error: DataError) {
        assetZonesSuccess.element = false
        callCallback()
    }
}
