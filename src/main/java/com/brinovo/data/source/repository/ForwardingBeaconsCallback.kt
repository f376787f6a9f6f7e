/*
 * Wraps another beacon callback and passes each outcome, loaded data or a DataError, to it
 * unchanged. It adds nothing of its own.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.Beacons
import com.brinovo.data.source.GetCallback

internal class ForwardingBeaconsCallback(private val callback: GetCallback<Beacons>) : GetCallback<Beacons> {

    override fun onLoaded(beacons: Beacons) {
        callback.onLoaded(beacons)
    }

    override fun onDataNotAvailable(error: DataError) {
        callback.onDataNotAvailable(error)
    }
}
