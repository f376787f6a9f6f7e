/*
 * Fills the levels field of a shared RootScopeData for one scope. It runs as a function that takes
 * a finish callback, so the caller learns when this step is done.
 */
package com.brinovo.data.source.repository

import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.Levels
import com.brinovo.data.entities.RootScopeData

internal class LevelsStep(private val repository: RootScopeDataRepository,
                  private val membersToIgnore: List<RootVenueMembers>,
                  private val scopeId: Int,
                  val result: RootScopeData) : (() -> Unit) -> Unit {

    override fun invoke(finish: () -> Unit) {
        // When levels are wanted, the local source does the loading and LevelsResultCallback calls
        // finish later, not this method.
        if (!membersToIgnore.contains(RootVenueMembers.LEVELS)) {
            repository.levelLocalDataSource.getLevelsByScopeId(scopeId,
                LevelsResultCallback(this, finish))
        } else {
            // ignored member: store an empty value instead of loading
            result.levels = Levels()
            // This branch also calls finish exactly once, so the caller goes on whether or not
            // anything was loaded.
            finish.invoke()
        }
    }
}
