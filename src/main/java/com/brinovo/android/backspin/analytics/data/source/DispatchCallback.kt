package com.brinovo.android.backspin.analytics.data.source

import com.brinovo.android.backspin.common.data.error.DataError

/**
 * Outcome of a dispatch run (upload, then delete of the sent events).
 */
interface DispatchCallback {
    /**
     * Called only after both the upload and the delete finished.
     */
    fun onSuccess()
    fun onFailed(error: DataError)
}
