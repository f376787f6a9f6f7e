/*
 * Fetches the assets of a root venue and reports the result through the use case callback. It
 * picks between two repository overloads depending on whether external ids were supplied. Either
 * way, a loaded list becomes a ResponseValue and an error goes to onError unchanged.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.entities.AssetEntity
import com.brinovo.data.source.AssetDataSource
import com.brinovo.data.source.GetCallback

class GetAssets(private val assetRepository: AssetDataSource) : UseCase<GetAssets.RequestValues, GetAssets.ResponseValue>(){
    override fun executeUseCase(requestValues: RequestValues) {
        // An empty externalIds list, which is the default, selects the overload without ids; for
        // example, listOf("a", "b") takes the else branch and passes both ids along.
        if (requestValues.externalIds.isEmpty()) {
            assetRepository.getAssets(requestValues.isForceUpdate, requestValues.rootVenueId, object : GetCallback<List<AssetEntity>> {
                override fun onLoaded(data: List<AssetEntity>) {
                    useCaseCallback.onSuccess(ResponseValue(data))
                }

                override fun onDataNotAvailable(error: DataError) {
                    useCaseCallback.onError(error)
                }
            })
        } else {
            assetRepository.getAssets(requestValues.isForceUpdate, requestValues.rootVenueId, requestValues.externalIds, object : GetCallback<List<AssetEntity>> {
                override fun onLoaded(data: List<AssetEntity>) {
                    useCaseCallback.onSuccess(ResponseValue(data))
                }

                override fun onDataNotAvailable(error: DataError) {
                    useCaseCallback.onError(error)
                }
            })
        }
    }

    /**
     * isForceUpdate and rootVenueId are forwarded as given to both overloads. Callers that omit
     * externalIds get the empty default and therefore the call without ids.
     */
    class RequestValues(val isForceUpdate: Boolean, val rootVenueId: Int,
                        val externalIds: List<String> = listOf()
    ) : UseCase.RequestValues
    class ResponseValue(val assets: List<AssetEntity>): UseCase.ResponseValue
}
