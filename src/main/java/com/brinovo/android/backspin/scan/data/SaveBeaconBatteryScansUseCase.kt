/*
 * Saves the given scans through the repository and adapts its OperationCallback to the UseCase
 * callback. Success becomes an empty Response, and any DataError, such as a failed insert, is
 * passed on unchanged.
 */
package com.brinovo.android.backspin.scan.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.android.backspin.scan.data.source.BeaconBatteryScanRepository
import com.brinovo.android.backspin.scan.data.source.OperationCallback
import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity

class SaveBeaconBatteryScansUseCase(private val repository: BeaconBatteryScanRepository)
    : UseCase<SaveBeaconBatteryScansUseCase.RequestValues, SaveBeaconBatteryScansUseCase.Response>() {

    override fun executeUseCase(values: RequestValues) {
        repository.saveBeaconBatteryScans(values.beaconBatteryScans, object : OperationCallback {
            override fun onSuccess() {
                useCaseCallback.onSuccess(Response())
            }

            override fun onError(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }

    /**
     * Carries the list handed straight to the repository; an empty list ends in an insert error.
     */
    class RequestValues(val beaconBatteryScans: List<BeaconBatteryScanEntity>) : UseCase.RequestValues

    class Response : UseCase.ResponseValue

}
