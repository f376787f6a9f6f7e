/*
 * Runs as one step in filling a RootScopeData: it loads the scope's venues from the local venue
 * source, or fills in an empty Venues when venues are excluded.
 */
package com.brinovo.data.source.repository

import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.RootScopeData
import com.brinovo.data.entities.Venues

internal class VenuesStep(val repository: RootScopeDataRepository, val membersToIgnore: List<RootVenueMembers>, val scopeId: Int, val result: RootScopeData) : (() -> Unit) -> Unit {
    /**
     * finish is the continuation to the next step, and each branch leads to it.
     */
    override fun invoke(finish: () -> Unit) {
        if (!membersToIgnore.contains(RootVenueMembers.VENUES)) {
            repository.venueLocalDataSource.getVenuesByScopeId(scopeId,
                VenuesResultCallback(
                    this,
                    finish
                )
            )
        } else {
            // An excluded member gets an empty Venues instead of staying null.
            result.venues = Venues()
            finish()
        }
    }
}
