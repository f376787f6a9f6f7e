/*
 * Loads the venues of one scope through the same root scope data repository call as
 * GetVenueOffers, but keeps the venues part of the returned RootScopeData. The request supplies
 * scopeId and the force flag. The repository's success or failure is relayed to the inherited
 * useCaseCallback, either as a ResponseValue or as the same DataError.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.RootScopeData
import com.brinovo.data.entities.Venues
import com.brinovo.data.ignoreOthers
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.RootScopeDataRepository

class GetVenues(private val rootScopeDataRepository: RootScopeDataRepository) : UseCase<GetVenues.RequestValues, GetVenues.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues) {
        // RootVenueMembers.VENUES through ignoreOthers is the member argument here, matching the
        // venues field taken from the loaded data.
        rootScopeDataRepository.getRootScopeData(requestValues.isForceUpdate, requestValues.scopeId, RootVenueMembers.VENUES.ignoreOthers(), object : GetCallback<RootScopeData> {
            override fun onLoaded(data: RootScopeData) {
                useCaseCallback.onSuccess(ResponseValue(data.venues!!))
            }

            override fun onDataNotAvailable(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }

    /**
     * Both fields go to getRootScopeData in the order isForceUpdate, then scopeId.
     */
    class RequestValues(val scopeId: Int, val isForceUpdate: Boolean) : UseCase.RequestValues

    class ResponseValue(val venues: Venues) : UseCase.ResponseValue
}
