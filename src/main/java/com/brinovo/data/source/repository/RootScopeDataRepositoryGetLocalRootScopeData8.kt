/*
 * Packs a finished RootScopeData with its callback into a no-argument function that, when run,
 * hands the result to onLoaded.
 */
package com.brinovo.data.source.repository

import com.brinovo.data.entities.RootScopeData
import com.brinovo.data.source.GetCallback

internal class RootScopeDataRepositoryGetLocalRootScopeData8(
    val callback: GetCallback<RootScopeData>,
    val result: RootScopeData
) :
    () -> Unit {
    override fun invoke() {
        callback.onLoaded(result)
    }
}
