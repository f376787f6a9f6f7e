/*
 * Fetches the zone alert entities of a root venue from the asset repository and reports them
 * through the inherited useCaseCallback. The force flag and venue id are the only inputs. A loaded
 * list is wrapped as is in a ResponseValue, while a DataError from the repository reaches the
 * caller unchanged.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.entities.AssetZoneAlertEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.AssetRepository

class GetZoneAlerts(private val assetRepository: AssetRepository) : UseCase<GetZoneAlerts.RequestValues, GetZoneAlerts.ResponseValue>() {


    override fun executeUseCase(requestValues: RequestValues) {
        assetRepository.getZoneAlerts(requestValues.force, requestValues.rootVenueId, object : GetCallback<List<AssetZoneAlertEntity>> {
            override fun onLoaded(data: List<AssetZoneAlertEntity>) {
                useCaseCallback.onSuccess(ResponseValue(data))
            }

            override fun onDataNotAvailable(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }

    /**
     * force goes to getZoneAlerts as its first argument; unlike GetZoneAlarms there is no asset id
     * list, so the venue id alone selects what is requested.
     */
    class RequestValues(val force: Boolean, val rootVenueId: Int) : UseCase.RequestValues

    class ResponseValue(val alerts: List<AssetZoneAlertEntity>) : UseCase.ResponseValue
}
