/*
 * Wraps another notification-config callback and passes each outcome, loaded configs or a
 * DataError, straight through to it. It changes nothing on the way.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.NotificationConfigs
import com.brinovo.data.source.GetCallback

internal class ForwardingNotificationConfigsCallback(private val callback: GetCallback<NotificationConfigs>) : GetCallback<NotificationConfigs> {

    override fun onLoaded(notificationConfigs: NotificationConfigs) {
        callback.onLoaded(notificationConfigs)
    }

    override fun onDataNotAvailable(error: DataError) {
        callback.onDataNotAvailable(error)
    }
}
