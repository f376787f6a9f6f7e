/*
 * Wraps another navigation-graph callback and passes each outcome, loaded graphs or a DataError,
 * straight through to it. It changes nothing on the way.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.NavigationGraphs
import com.brinovo.data.source.GetCallback

internal class ForwardingNavigationGraphsCallback(private val callback: GetCallback<NavigationGraphs>) : GetCallback<NavigationGraphs> {

    override fun onLoaded(navigationGraphs: NavigationGraphs) {
        callback.onLoaded(navigationGraphs)
    }

    override fun onDataNotAvailable(error: DataError) {
        callback.onDataNotAvailable(error)
    }
}
