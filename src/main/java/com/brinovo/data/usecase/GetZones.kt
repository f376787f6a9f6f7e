/*
 * Fetches the zone entities of a root venue from the asset repository and forwards the outcome to
 * the inherited useCaseCallback. The force flag and venue id go straight into getZones. A loaded
 * list becomes a ResponseValue without change, and a DataError is passed along as received.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.entities.AssetZoneEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.AssetRepository

class GetZones(private val assetRepository: AssetRepository) : UseCase<GetZones.RequestValues, GetZones.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues) {
        assetRepository.getZones(requestValues.isForceUpdate, requestValues.rootVenueId, object : GetCallback<List<AssetZoneEntity>> {
            override fun onLoaded(data: List<AssetZoneEntity>) {
                useCaseCallback.onSuccess(ResponseValue(data))
            }

            override fun onDataNotAvailable(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }

    /**
     * Both values are passed to getZones in this order: the force flag first, then the venue id.
     */
    class RequestValues(val isForceUpdate: Boolean, val rootVenueId: Int) : UseCase.RequestValues

    class ResponseValue(val zones: List<AssetZoneEntity>) : UseCase.ResponseValue
}
