/*
 * Loads the levels of one scope through the root scope data repository and hands them to the use
 * case callback. executeUseCase passes the request's force-update flag and scope id through to
 * getRootScopeData. It also passes the members list computed by LEVELS.ignoreOthers(). On load,
 * only the levels field is unwrapped and sent to onSuccess. Any repository DataError goes straight
 * to onError.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.Levels
import com.brinovo.data.entities.RootScopeData
import com.brinovo.data.ignoreOthers
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.RootScopeDataRepository

class GetLevels internal constructor(
        private val rootScopeDataRepository: RootScopeDataRepository
) : UseCase<GetLevels.RequestValues, GetLevels.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues) {
        rootScopeDataRepository.getRootScopeData(
                requestValues.isForceUpdate,
                requestValues.scopeId,
                RootVenueMembers.LEVELS.ignoreOthers(),
                object : GetCallback<RootScopeData> {
                    override fun onLoaded(data: RootScopeData) {
                        // The !! means a loaded RootScopeData with null levels throws
                        // NullPointerException here instead of reaching onError.
                        useCaseCallback.onSuccess(ResponseValue(data.levels!!))
                    }

                    override fun onDataNotAvailable(error: DataError) {
                        useCaseCallback.onError(error)
                    }
                })
    }

    class RequestValues(val scopeId: Int, val isForceUpdate: Boolean) : UseCase.RequestValues

    class ResponseValue(val levels: Levels) : UseCase.ResponseValue
}
