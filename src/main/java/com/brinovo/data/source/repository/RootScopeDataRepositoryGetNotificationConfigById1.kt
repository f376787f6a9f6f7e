/*
 * Relays both outcomes of a NotificationConfigEntity load to the wrapped callback unchanged, so
 * the caller gets the data or error as is.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.NotificationConfigEntity
import com.brinovo.data.source.GetCallback

class RootScopeDataRepositoryGetNotificationConfigById1(val callback: GetCallback<NotificationConfigEntity>) :
    GetCallback<NotificationConfigEntity> {
    override fun onLoaded(data: NotificationConfigEntity) {
        callback.onLoaded(data)
    }

    /**
     * A failure is passed straight on, with no fallback or retry at this level.
     */
    override fun onDataNotAvailable(error: DataError) {
        callback.onDataNotAvailable(error)
    }
}
