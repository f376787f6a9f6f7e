package com.brinovo.android.backspin.analytics.data.source

import com.brinovo.android.backspin.common.data.error.DataError

/**
 * Outcome of uploading events to the backend: success carries no data, failure carries a DataError.
 */
interface UploadCallback {
    /**
     * Called when the upload succeeded; nothing is passed along.
     */
    fun onSuccess()
    fun onFailed(error: DataError)
}
