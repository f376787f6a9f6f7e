/*
 * Reports a write that yields no data: success, or failure with a DataError.
 */
package com.brinovo.data.source

import com.brinovo.android.backspin.common.data.error.DataError

interface InsertDataCallback {
    fun onSuccess()
    fun onFailed(error: DataError)
}
