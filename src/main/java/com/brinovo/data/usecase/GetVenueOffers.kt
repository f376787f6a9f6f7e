/*
 * Loads the offers of one scope by asking the root scope data repository for that scope's data and
 * passing on only its venueOffers part. The request's scopeId and isForceUpdate go straight into
 * the repository call. Whichever callback the repository then calls is forwarded to the inherited
 * useCaseCallback: a load becomes a ResponseValue, and a DataError is passed on unchanged.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.RootScopeData
import com.brinovo.data.entities.VenueOffers
import com.brinovo.data.ignoreOthers
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.RootScopeDataRepository

class GetVenueOffers(private val rootScopeDataRepository: RootScopeDataRepository) : UseCase<GetVenueOffers.RequestValues, GetVenueOffers.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues) {
        // The third argument is RootVenueMembers.OFFERS passed through ignoreOthers, and it pairs
        // with the venueOffers field read in onLoaded; GetVenues passes VENUES and reads venues
        // instead.
        rootScopeDataRepository.getRootScopeData(requestValues.isForceUpdate, requestValues.scopeId, RootVenueMembers.OFFERS.ignoreOthers(), object : GetCallback<RootScopeData> {
            override fun onLoaded(data: RootScopeData) {
                useCaseCallback.onSuccess(ResponseValue(data.venueOffers!!))
            }

            override fun onDataNotAvailable(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }

    /**
     * isForceUpdate is handed to the repository unchanged as its first argument, ahead of scopeId.
     */
    class RequestValues(val scopeId: Int, val isForceUpdate: Boolean) : UseCase.RequestValues

    class ResponseValue(val venueOffers: VenueOffers) : UseCase.ResponseValue
}
