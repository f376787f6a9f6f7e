/*
 * Stores one zone alert through AssetRepository.saveZoneAlerts and maps the repository's
 * InsertDataCallback onto the UseCase callback. Success becomes an empty ResponseValue, and
 * failure forwards the DataError.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.entities.AssetZoneAlertEntity
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.data.source.repository.AssetRepository

class SaveZoneAlert(private val assetRepository: AssetRepository) : UseCase<SaveZoneAlert.RequestValues, SaveZoneAlert.ResponseValue>(){

    override fun executeUseCase(requestValues: SaveZoneAlert.RequestValues) {
        assetRepository.saveZoneAlerts(requestValues.zoneAlert, object : InsertDataCallback {
            override fun onSuccess() {
                // The insert callback returns no data, so this empty response only signals that
                // the save completed.
                useCaseCallback.onSuccess(ResponseValue())
            }

            // The DataError is passed through unchanged for the caller to inspect.
            override fun onFailed(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }

    class ResponseValue : UseCase.ResponseValue

    class RequestValues(val zoneAlert: AssetZoneAlertEntity) : UseCase.RequestValues
}
