/*
 * Starts the repository's upload of every locally stored scan, so RequestValues carries nothing.
 * Success maps to an empty Response. Any DataError, including the one for an empty local store, an
 * I/O failure or a failed upload, goes unchanged to useCaseCallback.onError.
 */
package com.brinovo.android.backspin.scan.data

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.android.backspin.scan.data.source.BeaconBatteryScanRepository
import com.brinovo.android.backspin.scan.data.source.OperationCallback

class UploadBeaconBatteryScansUseCase(private val repository: BeaconBatteryScanRepository)
    : UseCase<UploadBeaconBatteryScansUseCase.RequestValues, UploadBeaconBatteryScansUseCase.Response>() {

    override fun executeUseCase(values: RequestValues) {
        repository.uploadBeaconBatteryScans(object : OperationCallback {
            override fun onSuccess() {
                useCaseCallback.onSuccess(Response())
            }

            override fun onError(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }

    class RequestValues : UseCase.RequestValues

    class Response : UseCase.ResponseValue

}
