/*
 * Fetches the zone alarm entities of a root venue from the asset repository, sending a list of
 * asset ids along with the request. The force flag, venue id and asset ids are passed straight to
 * getZoneAlarms. The list the repository loads is wrapped unchanged in a ResponseValue for the
 * inherited useCaseCallback, and a DataError is forwarded as it arrives.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.entities.AssetZoneAlarmEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.AssetRepository

class GetZoneAlarms(private val assetRepository: AssetRepository) : UseCase<GetZoneAlarms.RequestValues, GetZoneAlarms.ResponseValue>() {


    override fun executeUseCase(requestValues: RequestValues) {
        // The choice depends only on whether the caller supplied any asset ids; an empty list is
        // the default when RequestValues is built without them.
        if(requestValues.assetIds.isEmpty()) {
            assetRepository.getZoneAlarms(requestValues.isForceUpdate, requestValues.rootVenueId, requestValues.assetIds, object : GetCallback<List<AssetZoneAlarmEntity>> {
                override fun onLoaded(data: List<AssetZoneAlarmEntity>) {
                    useCaseCallback.onSuccess(ResponseValue(data))
                }

                override fun onDataNotAvailable(error: DataError) {
                    useCaseCallback.onError(error)
                }
            })
        } else {
            assetRepository.getZoneAlarms(requestValues.isForceUpdate, requestValues.rootVenueId, requestValues.assetIds, object : GetCallback<List<AssetZoneAlarmEntity>> {
                override fun onLoaded(data: List<AssetZoneAlarmEntity>) {
                    useCaseCallback.onSuccess(ResponseValue(data))
                }

                override fun onDataNotAvailable(error: DataError) {
                    useCaseCallback.onError(error)
                }
            })
        }
    }

    /**
     * assetIds defaults to an empty list, so callers may omit it; whatever list is given becomes
     * getZoneAlarms' third argument.
     */
    class RequestValues(val isForceUpdate: Boolean, val rootVenueId: Int, val assetIds: List<String> = listOf()) : UseCase.RequestValues

    /**
     * alarms holds the repository's list exactly as delivered, with no filtering or sorting here.
     */
    class ResponseValue(val alarms: List<AssetZoneAlarmEntity>) : UseCase.ResponseValue
}
