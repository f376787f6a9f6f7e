package com.brinovo.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.usecase.GetZoneAlarms

/**
 * Hands the outcome to the given function: true on success, false on error.
 */
class AssetZoneAlarmsCallback(
    private val assetZoneAlarmsSuccess: (Boolean) -> Unit
) : UseCase.UseCaseCallback<GetZoneAlarms.ResponseValue> {

    /**
     * The zone alarms themselves are not passed on; only success is reported.
     */
    override fun onSuccess(response: GetZoneAlarms.ResponseValue) {
        assetZoneAlarmsSuccess(true)
    }

    /**
     * The error detail is dropped, and any failure becomes false.
     */
    override fun onError(error: DataError) {
        assetZoneAlarmsSuccess(false)
    }
}
