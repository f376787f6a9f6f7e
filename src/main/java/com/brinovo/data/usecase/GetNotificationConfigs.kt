/*
 * Retrieves the notification configs of one scope from the root scope data repository. The request
 * uses the members list from NOTIFICATIONS.ignoreOthers() and passes the caller's force-update
 * flag and scope id through. A successful load yields only the notificationConfigs field to the
 * use case callback. A DataError from the repository is relayed to onError as is.
 */
package com.brinovo.data.usecase

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.NotificationConfigs
import com.brinovo.data.entities.RootScopeData
import com.brinovo.data.ignoreOthers
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.repository.RootScopeDataRepository

class GetNotificationConfigs internal constructor(
        private val rootScopeDataRepository: RootScopeDataRepository
) : UseCase<GetNotificationConfigs.RequestValues, GetNotificationConfigs.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues) {
        rootScopeDataRepository.getRootScopeData(
                requestValues.isForceUpdate,
                requestValues.scopeId,
                RootVenueMembers.NOTIFICATIONS.ignoreOthers(),
                object : GetCallback<RootScopeData> {
                    override fun onLoaded(data: RootScopeData) {
                        // A null notificationConfigs makes !! throw NullPointerException here
                        // instead of being reported through onError.
                        useCaseCallback.onSuccess(ResponseValue(data.notificationConfigs!!))
                    }

                    override fun onDataNotAvailable(error: DataError) {
                        useCaseCallback.onError(error)
                    }
                })
    }

    class RequestValues(val scopeId: Int, val isForceUpdate: Boolean) : UseCase.RequestValues

    class ResponseValue(val notificationConfigs: NotificationConfigs) : UseCase.ResponseValue
}
