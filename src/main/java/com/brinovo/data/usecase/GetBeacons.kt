/*
 * Gets the beacons of a scope by requesting root scope data with a member selection built from
 * RootVenueMembers.BEACONS. The beacons are unwrapped from the loaded data into a ResponseValue,
 * and errors go to onError unchanged.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.Beacons
import com.brinovo.data.entities.RootScopeData
import com.brinovo.data.ignoreOthers
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.RootScopeDataRepository

class GetBeacons(private val rootScopeDataRepository: RootScopeDataRepository) : UseCase<GetBeacons.RequestValues, GetBeacons.ResponseValue>() {
    override fun executeUseCase(requestValues: RequestValues) {

        rootScopeDataRepository.getRootScopeData(requestValues.isForceUpdate, requestValues.scopeId,
            RootVenueMembers.BEACONS.ignoreOthers(), object : GetCallback<RootScopeData>{
                override fun onLoaded(data: RootScopeData) {
                    // beacons is read with a non-null assertion, so loaded data without beacons
                    // throws a NullPointerException here instead of reaching onError.
                    useCaseCallback.onSuccess(ResponseValue(data.beacons!!))
                }

                override fun onDataNotAvailable(error: DataError) {
                    useCaseCallback.onError(error)
                }
            })
    }



    /**
     * The parameter order is scopeId then isForceUpdate, the reverse of the order in which
     * getRootScopeData receives them.
     */
    class RequestValues(val scopeId: Int, val isForceUpdate: Boolean): UseCase.RequestValues

    class ResponseValue(val beacons: Beacons): UseCase.ResponseValue
}
