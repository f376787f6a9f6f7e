/*
 * Loads the full root scope data of one scope and lets the caller choose which members the
 * repository ignores. It makes the same getRootScopeData call as the single-member use cases, but
 * passes the caller's membersToIgnore list through. The whole RootScopeData is returned without
 * unwrapping, so no field is asserted non-null.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.RootScopeData
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.RootScopeDataRepository

class GetRootScopeData internal constructor(
        private val rootScopeDataRepository: RootScopeDataRepository
) : UseCase<GetRootScopeData.RequestValues, GetRootScopeData.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues) {
        rootScopeDataRepository.getRootScopeData(
                requestValues.isForceUpdate,
                requestValues.scopeId,
                requestValues.membersToIgnore,
                object : GetCallback<RootScopeData> {
                    override fun onLoaded(data: RootScopeData) {
                        useCaseCallback.onSuccess(ResponseValue(data))
                    }

                    override fun onDataNotAvailable(error: DataError) {
                        useCaseCallback.onError(error)
                    }
                })
    }

    /**
     * The constructor order is scope id, members, then flag, while getRootScopeData takes the flag
     * first, then scope id, then members.
     */
    class RequestValues(val scopeId: Int, val membersToIgnore: List<RootVenueMembers>, val isForceUpdate: Boolean) : UseCase.RequestValues

    class ResponseValue(val rootScopeData: RootScopeData) : UseCase.ResponseValue
}
