/*
 * Loads the venue categories of one scope through the root scope data repository. The caller's
 * force-update flag and scope id go to getRootScopeData, together with the members list from
 * VENUE_CATEGORIES.ignoreOthers(). A successful load hands only the venueCategories field to the
 * use case callback. A DataError is passed to onError unchanged.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.RootScopeData
import com.brinovo.data.entities.VenueCategories
import com.brinovo.data.ignoreOthers
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.RootScopeDataRepository

class GetVenueCategories internal constructor(
        private val rootScopeDataRepository: RootScopeDataRepository
) : UseCase<GetVenueCategories.RequestValues, GetVenueCategories.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues) {
        rootScopeDataRepository.getRootScopeData(
                requestValues.isForceUpdate,
                requestValues.scopeId,
                RootVenueMembers.VENUE_CATEGORIES.ignoreOthers(),
                object : GetCallback<RootScopeData> {
                    override fun onLoaded(data: RootScopeData) {
                        // If the loaded data has null venueCategories, !! throws
                        // NullPointerException here instead of the failure going through onError.
                        useCaseCallback.onSuccess(ResponseValue(data.venueCategories!!))
                    }

                    override fun onDataNotAvailable(error: DataError) {
                        useCaseCallback.onError(error)
                    }
                })
    }

    class RequestValues(val scopeId: Int, val isForceUpdate: Boolean) : UseCase.RequestValues

    class ResponseValue(val venueCategories: VenueCategories) : UseCase.ResponseValue
}
