/*
 * Use case that asks the repository to dispatch analytics only when the request reports a network,
 * then forwards the repository's success or DataError to the use case callback.
 */
package com.brinovo.android.backspin.analytics.data

import com.brinovo.android.backspin.analytics.data.source.AnalyticsRepository
import com.brinovo.android.backspin.analytics.data.source.DispatchCallback
import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase

internal class DispatchAnalyticsEvents(
    private val analyticsRepository: AnalyticsRepository
) : UseCase<DispatchAnalyticsEvents.RequestValues, DispatchAnalyticsEvents.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues) {
        // Without a network the repository is never called, and the caller gets
        // NETWORK_NOT_AVAILABLE at once.
        if(requestValues.isNetworkAvailable){
            // The current wall-clock time in milliseconds and the requested interval are handed
            // over unchanged; how they are compared is left to the repository.
            analyticsRepository.dispatch(System.currentTimeMillis(), requestValues.sendInterval, object : DispatchCallback {
                override fun onSuccess() {
                    useCaseCallback.onSuccess(ResponseValue())
                }

                override fun onFailed(error: DataError) {
                    useCaseCallback.onError(error)
                }
            })
        } else {
            useCaseCallback.onError(DataError.NETWORK_NOT_AVAILABLE)
        }
    }

    /**
     * isNetworkAvailable comes from the caller and is not checked here.
     */
    class RequestValues(val sendInterval: Long, val isNetworkAvailable: Boolean) : UseCase.RequestValues

    class ResponseValue : UseCase.ResponseValue
}
