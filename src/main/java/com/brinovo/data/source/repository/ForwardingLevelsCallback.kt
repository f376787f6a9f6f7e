/*
 * Wraps another levels callback and passes each outcome, loaded levels or a DataError, to it
 * unchanged. It adds nothing of its own.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.Levels
import com.brinovo.data.source.GetCallback

internal class ForwardingLevelsCallback(private val callback: GetCallback<Levels>) : GetCallback<Levels> {

    override fun onLoaded(levels: Levels) {
        callback.onLoaded(levels)
    }

    override fun onDataNotAvailable(error: DataError) {
        callback.onDataNotAvailable(error)
    }
}
