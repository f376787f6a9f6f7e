/*
 * Use case that stores one analytics event through the repository and reports an empty
 * ResponseValue on success or the repository's DataError on failure.
 */
package com.brinovo.android.backspin.analytics.data

import com.brinovo.android.backspin.analytics.data.source.AnalyticsRepository
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity
import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.utils.usecase.UseCase

internal class SaveAnalyticsEvent(private val analyticsRepository: AnalyticsRepository): UseCase<SaveAnalyticsEvent.RequestValues, SaveAnalyticsEvent.ResponseValue>() {

    override fun executeUseCase(requestValues: RequestValues) {
        // The outcome is relayed only through the callback; executeUseCase itself returns nothing.
        analyticsRepository.insert(requestValues.event, object : InsertDataCallback{
            override fun onSuccess() {
                useCaseCallback.onSuccess(ResponseValue())
            }

            override fun onFailed(error: DataError) {
                useCaseCallback.onError(error)
            }
        })
    }

    class RequestValues(val event: AnalyticsEventEntity) : UseCase.RequestValues

    /**
     * Holds no data; reaching onSuccess is the whole result.
     */
    class ResponseValue : UseCase.ResponseValue
}
