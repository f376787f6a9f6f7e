/*
 * Reports success without a result, or failure with a DataError.
 */
package com.brinovo.android.backspin.scan.data.source

import com.brinovo.android.backspin.common.data.error.DataError

interface OperationCallback {

    fun onSuccess()

    fun onError(error: DataError)

}
