package com.brinovo.android.backspin.analytics.data.source

import com.brinovo.android.backspin.common.data.error.DataError

/**
 * Outcome of deleting the stored events: success carries no data, failure carries a DataError.
 */
interface DeleteDataCallback {
    /**
     * Called when the delete succeeded; nothing is passed along.
     */
    fun onSuccess()
    fun onFailed(error: DataError)
}
