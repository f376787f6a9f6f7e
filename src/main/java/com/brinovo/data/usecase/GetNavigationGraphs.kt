/*
 * Loads the navigation graphs of one scope from the root scope data repository. The request's
 * force-update flag and scope id go to getRootScopeData, along with the members list computed by
 * NAVIGATION_GRAPH.ignoreOthers(). On load, only the navigationGraphDTOs field is handed to the
 * callback. Any DataError is forwarded to onError unchanged.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.NavigationGraphs
import com.brinovo.data.entities.RootScopeData
import com.brinovo.data.ignoreOthers
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.RootScopeDataRepository

class GetNavigationGraphs internal constructor(
        private val rootScopeDataRepository: RootScopeDataRepository
) : UseCase<GetNavigationGraphs.RequestValues, GetNavigationGraphs.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues) {
        rootScopeDataRepository.getRootScopeData(
                requestValues.isForceUpdate,
                requestValues.scopeId,
                RootVenueMembers.NAVIGATION_GRAPH.ignoreOthers(),
                object : GetCallback<RootScopeData> {
                    override fun onLoaded(data: RootScopeData) {
                        // The navigationGraphDTOs field is exposed as navigationGraphs. If it is
                        // null, !! throws NullPointerException in this callback instead of calling
                        // onError.
                        useCaseCallback.onSuccess(ResponseValue(data.navigationGraphDTOs!!))
                    }

                    override fun onDataNotAvailable(error: DataError) {
                        useCaseCallback.onError(error)
                    }
                })
    }

    class RequestValues(val scopeId: Int, val isForceUpdate: Boolean) : UseCase.RequestValues

    class ResponseValue(val navigationGraphs: NavigationGraphs) : UseCase.ResponseValue
}
