/*
 * Defines the root scope contract that gathers venue categories, beacons, levels, navigation
 * graphs, notification configs, venues and venue offers for one scope id. Remote fetches a
 * RootScopeData bundle using the scope's ModifiedAtEntity and a list of members to skip. The
 * top-level API offers per-scope getLocal* reads next to lookups by id, fetch and update methods
 * for the whole bundle, and deletes that take the same ignore list. Results arrive through
 * GetCallback or InsertDataCallback, except for a synchronous existence check.
 */
package com.brinovo.data.source

import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.BeaconEntity
import com.brinovo.data.entities.Beacons
import com.brinovo.data.entities.LevelEntity
import com.brinovo.data.entities.Levels
import com.brinovo.data.entities.ModifiedAtEntity
import com.brinovo.data.entities.NavigationGraphEntity
import com.brinovo.data.entities.NavigationGraphs
import com.brinovo.data.entities.NotificationConfigEntity
import com.brinovo.data.entities.NotificationConfigs
import com.brinovo.data.entities.RootScopeData
import com.brinovo.data.entities.VenueCategories
import com.brinovo.data.entities.VenueCategoryEntity
import com.brinovo.data.entities.VenueEntity
import com.brinovo.data.entities.VenueOfferEntity
import com.brinovo.data.entities.VenueOffers
import com.brinovo.data.entities.Venues

interface RootScopeDataSource {

    interface Remote {
        /**
         * membersToIgnore lists the parts of the bundle the caller does not want fetched.
         */
        fun get(scopeId: Int, modifiedAtEntity: ModifiedAtEntity, membersToIgnore: List<RootVenueMembers>, callback: GetCallback<RootScopeData>)
    }

    /**
     * Each entity kind has a scope-wide getLocal* read paired with a read of one entity by id.
     */
    fun getLocalVenueCategoriesByScopeId(scopeId: Int, callback: GetCallback<VenueCategories>)
    fun getVenueCategoryById(id: Int, callback: GetCallback<VenueCategoryEntity>)
    fun getLocalBeaconsByScopeId(scopeId: Int, callback: GetCallback<Beacons>)
    fun getBeaconById(id: Int, callback: GetCallback<BeaconEntity>)
    fun getLocalLevelsByScopeId(scopeId: Int, callback: GetCallback<Levels>)
    fun getLevelById(id: Int, callback: GetCallback<LevelEntity>)
    /**
     * Resolves a level by its number within scopeId, not by its id.
     */
    fun getLevelByNumber(scopeId: Int, levelNumber: Int, callback: GetCallback<LevelEntity>)
    fun getLocalNavigationGraphsByScopeId(scopeId: Int, callback: GetCallback<NavigationGraphs>)
    fun getNavigationGraphById(id: Int, callback: GetCallback<NavigationGraphEntity>)
    fun getLocalNotificationConfigsByScopeId(scopeId: Int, callback: GetCallback<NotificationConfigs>)
    fun getNotificationConfigById(id: Int, callback: GetCallback<NotificationConfigEntity>)
    fun getLocalVenuesByScopeId(scopeId: Int, callback: GetCallback<Venues>)
    /**
     * type is a plain string that narrows the scope's venues; venue offers below take the same
     * kind of filter.
     */
    fun getVenuesByType(scopeId: Int, type: String, callback: GetCallback<Venues>)
    fun getVenueById(id: Int, callback: GetCallback<VenueEntity>)
    fun getLocalVenueOffersByScopeId(scopeId: Int, callback: GetCallback<VenueOffers>)
    fun getVenueOffersByType(scopeId: Int, type: String, callback: GetCallback<VenueOffers>)
    fun getVenueOfferById(id: Int, callback: GetCallback<VenueOfferEntity>)
    /**
     * forceUpdate and membersToIgnore are both passed in by the caller.
     */
    fun getRootScopeData(forceUpdate: Boolean, scopeId: Int, membersToIgnore: List<RootVenueMembers>, callback: GetCallback<RootScopeData>)
    /**
     * Answers synchronously, with no callback, unlike the other reads.
     */
    fun isRootScopeDataExists(scopeId: Int): Boolean
    /**
     * Reports only success or failure, with no data.
     */
    fun updateRootScopeData(scopeId: Int, membersToIgnore: List<RootVenueMembers>, callback: InsertDataCallback)
    /**
     * The delete methods take the same ignore list as the fetch methods, by a different parameter
     * name.
     */
    fun delete(rootVenueMembersToIgnore: List<RootVenueMembers>)
    /**
     * Limits the delete to one scope id.
     */
    fun deleteByScopeId(scopeId: Int, rootVenueMembersToIgnore: List<RootVenueMembers>)
}
