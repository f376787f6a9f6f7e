/*
 * Relays both outcomes of a NavigationGraphEntity load to the wrapped callback unchanged, so the
 * caller gets the data or error as is.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.NavigationGraphEntity
import com.brinovo.data.source.GetCallback

class RootScopeDataRepositoryGetNavigationGraphById1(val callback: GetCallback<NavigationGraphEntity>) :
    GetCallback<NavigationGraphEntity> {
    override fun onLoaded(data: NavigationGraphEntity) {
        callback.onLoaded(data)
    }

    /**
     * A failure is passed straight on, with no fallback or retry at this level.
     */
    override fun onDataNotAvailable(error: DataError) {
        callback.onDataNotAvailable(error)
    }
}
