/*
 * Fills the beacons field of a shared RootScopeData for one scope. It runs as a function that
 * takes a finish callback, so the caller learns when this step is done.
 */
package com.brinovo.data.source.repository

import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.Beacons
import com.brinovo.data.entities.RootScopeData

internal class BeaconsStep(private val repository: RootScopeDataRepository,
                  private val membersToIgnore: List<RootVenueMembers>,
                  private val scopeId: Int,
                  val result: RootScopeData) : (() -> Unit) -> Unit {

    override fun invoke(finish: () -> Unit) {
        // When beacons are wanted, the local source does the loading and BeaconsResultCallback
        // calls finish later, not this method.
        if (!membersToIgnore.contains(RootVenueMembers.BEACONS)) {
            repository.beaconLocalDataSource.getBeaconsByScopeId(scopeId,
                BeaconsResultCallback(this, finish))
        } else {
            // ignored member: store an empty value instead of loading
            result.beacons = Beacons()
            // This branch also calls finish exactly once, so the caller goes on whether or not
            // anything was loaded.
            finish.invoke()
        }
    }
}
