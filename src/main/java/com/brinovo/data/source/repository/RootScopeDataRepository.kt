/*
 * Serves root scope data for a scope from local data sources and refreshes those sources from a
 * remote source. A refresh reads the stored modifiedAt set for the scope and fetches remote data
 * with it. It then hands the payload to RootScopeDataRemoteCallback, which writes through this
 * class's internal local data sources. A read either goes straight to the local sources or, with
 * forceUpdate, runs a refresh first and then reads through RootScopeDataUpdateCallback. The
 * parallel extension supplies the completion counting used both for the remote inserts and for the
 * seven local loading steps.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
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
import com.brinovo.data.source.BeaconDataSource
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.data.source.LevelDataSource
import com.brinovo.data.source.ModifiedAtDataSource
import com.brinovo.data.source.NavigationGraphDataSource
import com.brinovo.data.source.NotificationConfigDataSource
import com.brinovo.data.source.RootScopeDataSource
import com.brinovo.data.source.VenueCategoryDataSource
import com.brinovo.data.source.VenueDataSource
import com.brinovo.data.source.VenueOfferDataSource


// Runs all tasks and calls afterLastFinish once every task has reported completion
fun List<(() -> Unit) -> Unit>.parallel(afterLastFinish: () -> Unit) {

    // All tasks share this counter through the finish closure. It counts calls, not distinct
    // tasks, so a task that calls finish twice is counted twice.
    var finishedExecutes = 0

    // afterLastFinish runs on the call that makes the count equal the list size. Example: with
    // seven tasks, the seventh finish call triggers it. For an empty list no finish call ever
    // happens, so afterLastFinish is never called.
    val finish: () -> Unit = {
        finishedExecutes++
        if (finishedExecutes == this.size) {
            afterLastFinish()
        }
    }

    // Tasks start one after another on the calling thread, in list order. If a task finishes
    // synchronously, its finish runs inside execute, so afterLastFinish can run before this loop
    // returns.
    this.forEach { execute ->
        execute(finish)
    }

}

/**
 * {@link RootScopeDataSource} Concrete implementation to load RootScope data from the remote data source into the local data sources.
 */
class RootScopeDataRepository(
    private val remoteDataSource: RootScopeDataSource.Remote,
    private val modifiedAtLocalDataSource: ModifiedAtDataSource.Local,
    internal val beaconLocalDataSource: BeaconDataSource.Local,
    internal val levelLocalDataSource: LevelDataSource.Local,
    internal val venueLocalDataSource: VenueDataSource.Local,
    internal val venueOfferLocalDataSource: VenueOfferDataSource.Local,
    internal val venueCategoryLocalDataSource: VenueCategoryDataSource.Local,
    internal val notificationConfigLocalDataSource: NotificationConfigDataSource.Local,
    internal val navigationGraphLocalDataSource: NavigationGraphDataSource.Local
) : RootScopeDataSource {

    /**
     * A missing entry is replaced by a default ModifiedAtEntity for the scope. The result is
     * therefore true only when a stored entry exists and differs from that default under !=.
     */
    override fun isRootScopeDataExists(scopeId: Int): Boolean {
        val modifiedAt = modifiedAtLocalDataSource.get(scopeId)
        return (modifiedAt ?: ModifiedAtEntity(scopeId)) != ModifiedAtEntity(scopeId)
    }

    /**
     * When no stored modifiedAt can be loaded, a default entity for the scope is used instead. The
     * remote payload is then compared against that default's timestamps.
     */
    override fun updateRootScopeData(scopeId: Int, membersToIgnore: List<RootVenueMembers>, callback: InsertDataCallback) {
        modifiedAtLocalDataSource.get(scopeId, object : GetCallback<ModifiedAtEntity> {
            override fun onLoaded(modifiedAtLocal: ModifiedAtEntity) {
                insertRemoteData(scopeId, modifiedAtLocal, membersToIgnore, callback)
            }

            override fun onDataNotAvailable(error: DataError) {
                insertRemoteData(scopeId, ModifiedAtEntity(scopeId), membersToIgnore, callback)
            }
        })
    }

    /**
     * With forceUpdate, the remote refresh runs first, and the empty result becomes what
     * RootScopeDataUpdateCallback reports if the write fails. Otherwise local data is read first
     * and handed to GetRootScopeDataCallback1, together with a mutable copy of membersToIgnore.
     */
    override fun getRootScopeData(forceUpdate: Boolean, scopeId: Int, membersToIgnore: List<RootVenueMembers>, callback: GetCallback<in RootScopeData>) {
        val result = RootScopeData()
        val membersToIgnoreCopy = membersToIgnore.toMutableList()

        if (forceUpdate) {
            updateAndGetLocal(scopeId, membersToIgnore, result, callback)
        } else {
            getLocalRootScopeData(scopeId, membersToIgnore, GetRootScopeDataCallback1(this, membersToIgnoreCopy, scopeId, callback))
        }
    }

    private fun insertRemoteData(scopeId: Int, modifiedAtLocal: ModifiedAtEntity, membersToIgnore: List<RootVenueMembers>, callback: InsertDataCallback) {
        // The remote source receives the local modifiedAt set and the ignore list. The returned
        // payload is later compared against this same modifiedAtLocal object inside the callback.
        remoteDataSource.get(scopeId, modifiedAtLocal, membersToIgnore, RootScopeDataRemoteCallback(this, membersToIgnore, modifiedAtLocal, scopeId, callback))
    }

    /**
     * The result passed in is what the update callback reports when the write fails or when the
     * later local read is not available.
     */
    internal fun updateAndGetLocal(scopeId: Int, membersToIgnore: List<RootVenueMembers>, result: RootScopeData, callback: GetCallback<in RootScopeData>) {
        updateRootScopeData(scopeId, membersToIgnore, RootScopeDataUpdateCallback(this, scopeId, membersToIgnore, callback, result))
    }

    /**
     * Each of the seven steps receives this repository, the ignore list, the scope and one shared
     * RootScopeData instance. The same instance is given to the completion wrapper.
     */
    internal fun getLocalRootScopeData(scopeId: Int, membersToIgnore: List<RootVenueMembers>, callback: GetCallback<in RootScopeData>) {
        val rootScopeData = RootScopeData()
        // The list always holds seven tasks, so the empty-list case of parallel cannot arise here.
        // Completion still depends on every step calling its finished.
        val funcs = mutableListOf<(() -> Unit) -> Unit>()
        funcs.addAll(listOf(
            BeaconsStep(this, membersToIgnore, scopeId, rootScopeData),
            LevelsStep(this, membersToIgnore, scopeId, rootScopeData),
            NavigationGraphsStep(this, membersToIgnore, scopeId, rootScopeData),
            NotificationConfigsStep(this, membersToIgnore, scopeId, rootScopeData),
            VenueCategoriesStep(this, membersToIgnore, scopeId, rootScopeData),
            VenueOffersStep(this, membersToIgnore, scopeId, rootScopeData),
            VenuesStep(this, membersToIgnore, scopeId, rootScopeData)
        ))
        // runs all loading steps and reports the collected data once every step is done
        funcs.parallel(RootScopeDataRepositoryGetLocalRootScopeData8(callback, rootScopeData))
    }

    override fun getLocalBeaconsByScopeId(scopeId: Int, callback: GetCallback<in Beacons>) {
        beaconLocalDataSource.getBeaconsByScopeId(scopeId,  ForwardingBeaconsCallback(callback))
    }

    override fun getBeaconById(id: Int, callback: GetCallback<in BeaconEntity>) {
        // Both outcomes are forwarded unchanged to the caller's callback.
        beaconLocalDataSource.getBeaconById(id, object : GetCallback<BeaconEntity> {
            override fun onLoaded(beacon: BeaconEntity) {
                callback.onLoaded(beacon)
            }

            override fun onDataNotAvailable(error: DataError) {
                callback.onDataNotAvailable(error)
            }
        })
    }

    override fun getLocalLevelsByScopeId(scopeId: Int, callback: GetCallback<in Levels>) {
        levelLocalDataSource.getLevelsByScopeId(scopeId, ForwardingLevelsCallback(callback))
    }

    override fun getLevelByNumber(scopeId: Int, levelNumber: Int, callback: GetCallback<in LevelEntity>) {
        // As in getBeaconById, both outcomes are forwarded unchanged.
        levelLocalDataSource.getLevelByNumber(scopeId, levelNumber, object : GetCallback<LevelEntity> {
            override fun onLoaded(level: LevelEntity) {
                callback.onLoaded(level)
            }

            override fun onDataNotAvailable(error: DataError) {
                callback.onDataNotAvailable(error)
            }
        })
    }

    override fun getLevelById(id: Int, callback: GetCallback<in LevelEntity>) {
        levelLocalDataSource.getLevelById(id, object : GetCallback<LevelEntity> {
            override fun onLoaded(level: LevelEntity) {
                callback.onLoaded(level)
            }

            override fun onDataNotAvailable(error: DataError) {
                callback.onDataNotAvailable(error)
            }
        })
    }

    override fun getLocalVenuesByScopeId(scopeId: Int, callback: GetCallback<in Venues>) {
        venueLocalDataSource.getVenuesByScopeId(scopeId, RootScopeDataRepositoryGetLocalVenuesByScopeId1(callback))
    }

    override fun getVenuesByType(scopeId: Int, type: String, callback: GetCallback<in Venues>) {
        // The caller's callback is passed straight to the local source with no wrapper, unlike the
        // by-scope lookups.
        venueLocalDataSource.getVenuesByType(scopeId, type, callback)
    }

    override fun getVenueById(id: Int, callback: GetCallback<in VenueEntity>) {
        venueLocalDataSource.getVenueById(id, callback)
    }

    override fun getLocalVenueCategoriesByScopeId(scopeId: Int, callback: GetCallback<in VenueCategories>) {
        venueCategoryLocalDataSource.getVenueCategoriesByScopeId(scopeId, RootScopeDataRepositoryGetLocalVenueCategoriesByScopeId1(callback))
    }

    override fun getVenueCategoryById(id: Int, callback: GetCallback<in VenueCategoryEntity>) {
        venueCategoryLocalDataSource.getVenueCategoryById(id, callback)
    }

    override fun getLocalVenueOffersByScopeId(scopeId: Int, callback: GetCallback<in VenueOffers>) {
        venueOfferLocalDataSource.getVenueOffersByScopeId(scopeId, RootScopeDataRepositoryGetLocalVenueOffersByScopeId1(callback))
    }

    override fun getVenueOffersByType(scopeId: Int, type: String, callback: GetCallback<in VenueOffers>) {
        venueOfferLocalDataSource.getVenueOffersByType(scopeId, type, callback)
    }

    override fun getVenueOfferById(id: Int, callback: GetCallback<in VenueOfferEntity>) {
        venueOfferLocalDataSource.getVenueOfferById(id, callback)
    }

    override fun getLocalNavigationGraphsByScopeId(scopeId: Int, callback: GetCallback<in NavigationGraphs>) {
        navigationGraphLocalDataSource.getNavigationGraphsByScopeId(scopeId, ForwardingNavigationGraphsCallback(callback))
    }

    override fun getNavigationGraphById(id: Int, callback: GetCallback<in NavigationGraphEntity>) {
        navigationGraphLocalDataSource.getNavigationGraphById(id, RootScopeDataRepositoryGetNavigationGraphById1(callback))
    }

    override fun getLocalNotificationConfigsByScopeId(scopeId: Int, callback: GetCallback<in NotificationConfigs>) {
        notificationConfigLocalDataSource.getNotificationConfigsByScopeId(scopeId, ForwardingNotificationConfigsCallback(callback))
    }

    override fun getNotificationConfigById(id: Int, callback: GetCallback<in NotificationConfigEntity>) {
        notificationConfigLocalDataSource.getNotificationConfigById(id, RootScopeDataRepositoryGetNotificationConfigById1(callback))
    }

    /**
     * Removes rows of every scope for each of the seven members not named in the ignore list, in
     * the order shown. An empty list clears all seven sources.
     */
    override fun delete(rootVenueMembersToIgnore: List<RootVenueMembers>) {
        if (!rootVenueMembersToIgnore.contains(RootVenueMembers.BEACONS)) beaconLocalDataSource.deleteBeacons()
        if (!rootVenueMembersToIgnore.contains(RootVenueMembers.LEVELS)) levelLocalDataSource.deleteLevels()
        if (!rootVenueMembersToIgnore.contains(RootVenueMembers.NAVIGATION_GRAPH)) navigationGraphLocalDataSource.deleteNavigationGraphs()
        if (!rootVenueMembersToIgnore.contains(RootVenueMembers.NOTIFICATIONS)) notificationConfigLocalDataSource.deleteNotificationConfigs()
        if (!rootVenueMembersToIgnore.contains(RootVenueMembers.OFFERS)) venueOfferLocalDataSource.deleteVenueOffers()
        if (!rootVenueMembersToIgnore.contains(RootVenueMembers.VENUES)) venueLocalDataSource.deleteVenues()
        if (!rootVenueMembersToIgnore.contains(RootVenueMembers.VENUE_CATEGORIES)) venueCategoryLocalDataSource.deleteVenueCategories()
    }

    /**
     * Uses the same member gating as delete but is limited to one scope's rows. Unlike the remote
     * callback, it deletes whatever the modifiedAt values are, and it does not touch the stored
     * modifiedAt entry.
     */
    override fun deleteByScopeId(scopeId: Int, rootVenueMembersToIgnore: List<RootVenueMembers>) {
        if (!rootVenueMembersToIgnore.contains(RootVenueMembers.BEACONS)) beaconLocalDataSource.deleteBeaconsByScopeId(scopeId)
        if (!rootVenueMembersToIgnore.contains(RootVenueMembers.LEVELS)) levelLocalDataSource.deleteLevelsByScopeId(scopeId)
        if (!rootVenueMembersToIgnore.contains(RootVenueMembers.NAVIGATION_GRAPH)) navigationGraphLocalDataSource.deleteNavigationGraphsByScopeId(scopeId)
        if (!rootVenueMembersToIgnore.contains(RootVenueMembers.NOTIFICATIONS)) notificationConfigLocalDataSource.deleteNotificationConfigsByScopeId(scopeId)
        if (!rootVenueMembersToIgnore.contains(RootVenueMembers.OFFERS)) venueOfferLocalDataSource.deleteVenueOffersByScopeId(scopeId)
        if (!rootVenueMembersToIgnore.contains(RootVenueMembers.VENUES)) venueLocalDataSource.deleteVenuesByScopeId(scopeId)
        if (!rootVenueMembersToIgnore.contains(RootVenueMembers.VENUE_CATEGORIES)) venueCategoryLocalDataSource.deleteVenueCategoriesByScopeId(scopeId)
    }

    /**
     * Builds a new RootScopeData whose seven members are never null, and the input object is not
     * changed. Each member is taken by reference from the input when present or replaced by a new
     * empty container. Example: an input with levels set and venues null yields the same levels
     * object and a fresh Venues().
     */
    internal fun initRootScopeData(rootScopeData: RootScopeData): RootScopeData {
        val result = RootScopeData()

        if (rootScopeData.beacons != null) {
            result.beacons = rootScopeData.beacons
        } else {
            result.beacons = Beacons()
        }

        if (rootScopeData.levels != null) {
            result.levels = rootScopeData.levels
        } else {
            result.levels = Levels()
        }

        if (rootScopeData.navigationGraphDTOs != null) {
            result.navigationGraphDTOs = rootScopeData.navigationGraphDTOs
        } else {
            result.navigationGraphDTOs = NavigationGraphs()
        }

        if (rootScopeData.notificationConfigs != null) {
            result.notificationConfigs = rootScopeData.notificationConfigs
        } else {
            result.notificationConfigs = NotificationConfigs()
        }

        if (rootScopeData.venueCategories != null) {
            result.venueCategories = rootScopeData.venueCategories
        } else {
            result.venueCategories = VenueCategories()
        }

        if (rootScopeData.venueOffers != null) {
            result.venueOffers = rootScopeData.venueOffers
        } else {
            result.venueOffers = VenueOffers()
        }

        if (rootScopeData.venues != null) {
            result.venues = rootScopeData.venues
        } else {
            result.venues = Venues()
        }

        return result
    }
}
