/*
 * Use case that loads the stored analytics events through the repository and wraps them in a
 * ResponseValue, or passes the repository's DataError to the use case callback.
 */
package com.brinovo.android.backspin.analytics.data

import com.brinovo.android.backspin.analytics.data.source.AnalyticsRepository
import com.brinovo.data.source.GetCallback
import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity
import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase

internal  class GetAnalyticsEvents(private val analyticsRepository: AnalyticsRepository) : UseCase<GetAnalyticsEvents.RequestValues, GetAnalyticsEvents.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues) {
        analyticsRepository.get(object : GetCallback<List<AnalyticsEventEntity>> {
            override fun onLoaded(data: List<AnalyticsEventEntity>) {
                useCaseCallback.onSuccess(GetAnalyticsEvents.ResponseValue(data))
            }

            override fun onDataNotAvailable(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }

    /**
     * Carries no parameters, since the repository's get takes none.
     */
    class RequestValues : UseCase.RequestValues

    /**
     * analyticsEvents is the list exactly as the repository delivered it.
     */
    class ResponseValue(val analyticsEvents: List<AnalyticsEventEntity>) : UseCase.ResponseValue
}
