/*
 * Takes the outcome of a notification-config lookup for a NotificationConfigsStep, stores loaded
 * configs in the step's shared result, and calls finish in both outcomes.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.NotificationConfigs
import com.brinovo.data.source.GetCallback

internal class NotificationConfigsResultCallback(private val step: NotificationConfigsStep,
                            private val finish: () -> Unit) : GetCallback<NotificationConfigs> {

    override fun onLoaded(data: NotificationConfigs) {
        step.result.notificationConfigs = data
        finish()
    }

    /**
     * A failure leaves result.notificationConfigs unchanged. It only signals that the step has
     * completed.
     */
    override fun onDataNotAvailable(error: DataError) {
        finish()
    }
}
