package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.usecase.GetZoneAlarms
import kotlin.jvm.internal.Ref

/**
 * Records the outcome in a shared ref (null until a result arrives), then calls callCallback on
 * both paths.
 */
class UpdateRootVenueDataAssetZoneAlarmsCallback(
    private val assetZoneAlarmsSuccess: Ref.ObjectRef<Boolean?>,
    private val callCallback: () -> Unit
) : UseCase.UseCaseCallback<GetZoneAlarms.ResponseValue> {

    override fun onSuccess(response: GetZoneAlarms.ResponseValue) {
        // The flag must be set before callCallback so the callee sees this result.
        assetZoneAlarmsSuccess.element = true
        callCallback()
    }

    override fun onError(error: DataError) {
        assetZoneAlarmsSuccess.element = false
        callCallback()
    }
}
