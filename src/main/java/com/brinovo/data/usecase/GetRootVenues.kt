/*
 * Fetches all root venues from RootVenueRepository, honouring the caller's force-update flag. It
 * passes the result whole to the use case callback or relays a DataError to onError.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.entities.RootVenues
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.RootVenueRepository

class GetRootVenues internal constructor(
        private val rootVenueRepository: RootVenueRepository
) : UseCase<GetRootVenues.RequestValues, GetRootVenues.ResponseValue>() {


    override fun executeUseCase(requestValues: RequestValues) {
        rootVenueRepository.getRootVenues(requestValues.isForceUpdate, object : GetCallback<RootVenues> {
            override fun onLoaded(data: RootVenues) {
                useCaseCallback.onSuccess(ResponseValue(data))
            }

            override fun onDataNotAvailable(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }

    /**
     * No scope id is involved: the force-update flag is the only input sent to getRootVenues.
     */
    class RequestValues(val isForceUpdate: Boolean) : UseCase.RequestValues

    class ResponseValue(val rootVenues: RootVenues) : UseCase.ResponseValue
}
