package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.RootScopeData
import com.brinovo.data.source.GetCallback

/**
 * Receives the local data of the non-forced getRootScopeData. When every member asked for is
 * stored (the local steps leave a member null when nothing is stored), it is handed on as it is;
 * otherwise only the missing members are fetched from remote (the stored ones are added to
 * membersToIgnore) and the re-read result is merged with the stored members.
 */
internal class GetRootScopeDataCallback1(
    private val repository: RootScopeDataRepository,
    private val membersToIgnore: MutableList<RootVenueMembers>,
    private val scopeId: Int,
    private val callback: GetCallback<RootScopeData>
) : GetCallback<RootScopeData> {

    override fun onLoaded(data: RootScopeData) {
        val local = data
        val stored = RootVenueMembers.values().filter { !membersToIgnore.contains(it) && local.has(it) }
        val missing = RootVenueMembers.values().filter { !membersToIgnore.contains(it) && !local.has(it) }
        if (missing.isEmpty()) {
            callback.onLoaded(repository.initRootScopeData(local))
            return
        }
        membersToIgnore.addAll(stored)
        repository.updateAndGetLocal(scopeId, membersToIgnore, local, object : GetCallback<RootScopeData> {
            override fun onLoaded(data: RootScopeData) {
                callback.onLoaded(repository.initRootScopeData(data.mergeStored(stored, local)))
            }

            override fun onDataNotAvailable(error: DataError) {
                callback.onDataNotAvailable(error)
            }
        })
    }

    override fun onDataNotAvailable(error: DataError) {
        repository.updateAndGetLocal(scopeId, membersToIgnore, RootScopeData(), callback)
    }

    private fun RootScopeData.has(member: RootVenueMembers): Boolean = when (member) {
        RootVenueMembers.BEACONS -> beacons != null
        RootVenueMembers.LEVELS -> levels != null
        RootVenueMembers.VENUE_CATEGORIES -> venueCategories != null
        RootVenueMembers.VENUES -> venues != null
        RootVenueMembers.OFFERS -> venueOffers != null
        RootVenueMembers.NOTIFICATIONS -> notificationConfigs != null
        RootVenueMembers.NAVIGATION_GRAPH -> navigationGraphDTOs != null
    }

    /**
     * This data with the given members taken from local.
     */
    private fun RootScopeData.mergeStored(members: List<RootVenueMembers>, local: RootScopeData): RootScopeData {
        members.forEach { member ->
            when (member) {
                RootVenueMembers.BEACONS -> beacons = local.beacons
                RootVenueMembers.LEVELS -> levels = local.levels
                RootVenueMembers.VENUE_CATEGORIES -> venueCategories = local.venueCategories
                RootVenueMembers.VENUES -> venues = local.venues
                RootVenueMembers.OFFERS -> venueOffers = local.venueOffers
                RootVenueMembers.NOTIFICATIONS -> notificationConfigs = local.notificationConfigs
                RootVenueMembers.NAVIGATION_GRAPH -> navigationGraphDTOs = local.navigationGraphDTOs
            }
        }
        return this
    }
}
