/*
 * Fills the navigationGraphDTOs field of a shared RootScopeData for one scope. It runs as a
 * function that takes a finish callback, so the caller is told when this step has completed.
 */
package com.brinovo.data.source.repository

import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.NavigationGraphs
import com.brinovo.data.entities.RootScopeData

internal class NavigationGraphsStep(private val repository: RootScopeDataRepository,
                  private val membersToIgnore: List<RootVenueMembers>,
                  private val scopeId: Int,
                  val result: RootScopeData) : (() -> Unit) -> Unit {

    override fun invoke(finish: () -> Unit) {
        // The NAVIGATION_GRAPH member controls this step. If it is not ignored,
        // NavigationGraphsResultCallback calls finish after the local source answers, not this
        // method.
        if (!membersToIgnore.contains(RootVenueMembers.NAVIGATION_GRAPH)) {
            repository.navigationGraphLocalDataSource.getNavigationGraphsByScopeId(scopeId,
                NavigationGraphsResultCallback(this, finish))
        } else {
            // ignored member: store an empty value instead of loading
            result.navigationGraphDTOs = NavigationGraphs()
            // This branch also calls finish exactly once, so the caller continues even though
            // nothing was loaded.
            finish.invoke()
        }
    }
}
