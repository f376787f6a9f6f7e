/*
 * Signals that a clear finished; it has no error path.
 */
package com.brinovo.android.backspin.scan.data.source

interface ClearCallback {

    fun onSuccess()

}
