/*
 * One-shot read callback: data on success, DataError otherwise; in T makes it contravariant.
 */
package com.brinovo.data.source

import com.brinovo.android.backspin.common.data.error.DataError

interface GetCallback<in T> {

    fun onLoaded(data: T)
    fun onDataNotAvailable(error: DataError)
}
