/*
 * Asks RootScopeDataRepository to update the root scope data for a scope id, passing a list of
 * RootVenueMembers to ignore. The repository's InsertDataCallback is mapped onto the UseCase
 * callback: success becomes an empty ResponseValue, and failure forwards the DataError.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.RootVenueMembers
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.data.source.repository.RootScopeDataRepository

class UpdateRootScopeData(private val rootScopeDataRepository: RootScopeDataRepository) : UseCase<UpdateRootScopeData.RequestValues, UpdateRootScopeData.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues) {
        rootScopeDataRepository.updateRootScopeData(requestValues.scopeId,requestValues.membersToIgnore, object : InsertDataCallback{
            override fun onSuccess() {
                useCaseCallback.onSuccess(ResponseValue())
            }

            override fun onFailed(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }

    class ResponseValue : UseCase.ResponseValue
    /**
     * membersToIgnore is forwarded exactly as given, and an empty list is passed on the same way.
     */
    class RequestValues(val scopeId: Int,val membersToIgnore : List<RootVenueMembers>) : UseCase.RequestValues
}
