/*
 * Fetches root scope data for one scope and hands the parsed result or an error to a GetCallback.
 * get first turns the stored last-modified stamps into a map of wanted types through
 * buildTypesOfInterestMap. NetworkHelpers then builds the request from that map, the scope id and
 * gson, and runs it on a client newly built from clientBuilder. executeRequest is given three
 * lambdas: two report a DataError and one parses a response body with gson.
 */
package com.brinovo.data.source.remote

import com.brinovo.android.backspin.common.network.NetworkHelpers
import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.ModifiedAtEntity
import com.brinovo.data.entities.RootScopeData
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.RootScopeDataSource
import com.google.gson.Gson

import com.brinovo.android.backspin.common.data.error.DataError

import okhttp3.OkHttpClient

/**
 * Implementation of [RootScopeDataSource.Remote]. Builds a client from the [OkHttpClient.Builder]
 * and asks [NetworkHelpers] for the data.
 *
 * @param clientBuilder Builder of the client that downloads data from the remote.
 * @param gson Gson instance to convert response json to [RootScopeData] object.
 */
class RootScopeDataRemoteDataSource internal constructor(
    private val clientBuilder: OkHttpClient.Builder,
    private val gson: Gson
) : RootScopeDataSource.Remote {

    override fun get(
        scopeId: Int,
        modifiedAtEntity: ModifiedAtEntity,
        membersToIgnore: List<RootVenueMembers>,
        callback: GetCallback<RootScopeData>
    ) {
        val request = NetworkHelpers.buildRootScopeDataRequest(
            gson, scopeId,
            buildTypesOfInterestMap(modifiedAtEntity, membersToIgnore)
        )
        // A new OkHttpClient is built from the shared builder on every call.
        NetworkHelpers.executeRequest(clientBuilder.build(), request,
            {
                callback.onDataNotAvailable(DataError.IO_EXP_GET_REMOTE_ROOT_SCOPE_DATA)
            },
            {
                callback.onDataNotAvailable(DataError.NO_REMOTE_ROOT_SCOPE_DATA_FOUND)
            },
            {
                callback.onLoaded(gson.fromJson(it.charStream(), RootScopeData::class.java))
            }
        )
    }

    /**
     * Maps each wanted type name to its stored last-modified stamp, leaving a type out when its
     * member appears in membersToIgnore; duplicates in that list change nothing. With
     * membersToIgnore = [OFFERS, VENUES] the map holds five keys, Beacon through VenueCategory,
     * and with an empty list it holds all seven. mutableMapOf keeps insertion order, so keys
     * always appear in the order written here.
     */
    private fun buildTypesOfInterestMap(
        modifiedAtEntity: ModifiedAtEntity,
        membersToIgnore: List<RootVenueMembers>
    ): Map<String, String> {
        val typesOfInterest = mutableMapOf<String, String>()
        if (!membersToIgnore.contains(RootVenueMembers.BEACONS))
            typesOfInterest["Beacon"] = modifiedAtEntity.beaconsLastModified
        if (!membersToIgnore.contains(RootVenueMembers.LEVELS))
            typesOfInterest["Level"] = modifiedAtEntity.levelsLastModified
        if (!membersToIgnore.contains(RootVenueMembers.NAVIGATION_GRAPH))
            typesOfInterest["NavigationGraph"] = modifiedAtEntity.navigationGraphsLastModified
        if (!membersToIgnore.contains(RootVenueMembers.NOTIFICATIONS)) {
            typesOfInterest["NotificationConfig"] =
                modifiedAtEntity.notificationConfigsLastModified
        }
        if (!membersToIgnore.contains(RootVenueMembers.VENUE_CATEGORIES))
            typesOfInterest["VenueCategory"] = modifiedAtEntity.venueCategoriesLastModified
        if (!membersToIgnore.contains(RootVenueMembers.VENUES))
            typesOfInterest["Venue"] = modifiedAtEntity.venuesLastModified
        if (!membersToIgnore.contains(RootVenueMembers.OFFERS))
            typesOfInterest["VenueOffer"] = modifiedAtEntity.venueOffersLastModified
        return typesOfInterest
    }
}
