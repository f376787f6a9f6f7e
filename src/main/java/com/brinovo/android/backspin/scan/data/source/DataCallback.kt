/*
 * Receives a loaded result of type T, or a DataError.
 */
package com.brinovo.android.backspin.scan.data.source

import com.brinovo.android.backspin.common.data.error.DataError

interface DataCallback<in T> {

    fun onSuccess(data: T)

    fun onError(error: DataError)

}
