/*
 * Fills the venueOffers field of a shared RootScopeData for one scope. It runs as a function that
 * takes a finish callback, so the caller learns when this step is done.
 */
package com.brinovo.data.source.repository

import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.RootScopeData
import com.brinovo.data.entities.VenueOffers

internal class VenueOffersStep(private val repository: RootScopeDataRepository,
                  private val membersToIgnore: List<RootVenueMembers>,
                  private val scopeId: Int,
                  val result: RootScopeData) : (() -> Unit) -> Unit {

    override fun invoke(finish: () -> Unit) {
        // The OFFERS member controls this step. If it is not ignored, VenueOffersResultCallback
        // calls finish later, not this method.
        if (!membersToIgnore.contains(RootVenueMembers.OFFERS)) {
            repository.venueOfferLocalDataSource.getVenueOffersByScopeId(scopeId,
                VenueOffersResultCallback(this, finish))
        } else {
            // ignored member: store an empty value instead of loading
            result.venueOffers = VenueOffers()
            // This branch also calls finish exactly once, so the caller goes on whether or not
            // anything was loaded.
            finish.invoke()
        }
    }
}
