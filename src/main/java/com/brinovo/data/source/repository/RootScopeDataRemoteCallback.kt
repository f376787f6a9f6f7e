/*
 * Applies a root scope payload fetched from the remote source to the local data sources of one
 * scope, then reports completion through an InsertDataCallback. For each of seven members that is
 * not ignored and is present in the payload, a changed modifiedAt deletes that scope's local rows
 * at once. When the remote list for that member is non-empty, an insert task is also queued. The
 * queued tasks are started together at the end through parallel, and the outer callback receives
 * onSuccess only after every task calls its finished. A failed remote load and a failed insert are
 * both passed on as onFailed.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.RootVenueMembers
import com.brinovo.data.entities.ModifiedAtEntity
import com.brinovo.data.entities.RootScopeData
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback

/**
 * Holds the inputs of one update request. modifiedAtLocal is the stored timestamp set that the
 * remote data is compared against, and repository is used only for its local data sources.
 */
class RootScopeDataRemoteCallback(
        private val repository: RootScopeDataRepository,
        private val membersToIgnore: List<RootVenueMembers>,
        private val modifiedAtLocal: ModifiedAtEntity,
        private val scopeId: Int,
        private val callback: InsertDataCallback
) : GetCallback<RootScopeData> {

    /**
     * Members are handled in a fixed order: beacons, levels, navigation graphs, notification
     * configs, venue categories, venues, offers. Every delete runs synchronously inside this
     * method before any insert starts, because inserts are launched only from the parallel call at
     * the end.
     */
    override fun onLoaded(rootScopeDataRemote: RootScopeData) {

        // Each entry is a task that takes a finished function. A task must call it once on success
        // so that the completion count in parallel can reach the list size.
        val insertDBOperationStack = ArrayList<(() -> Unit) -> Unit>()

        if (!membersToIgnore.contains(RootVenueMembers.BEACONS) && rootScopeDataRemote.beacons != null) {
            // Equal modifiedAt values mean the local copy is current, so beacons are neither
            // deleted nor queued and the local rows stay as they are. Example: if the remote
            // modifiedAt differs and the beacons list is empty, the scope's beacons are deleted
            // and no task is added.
            if (rootScopeDataRemote.beacons!!.modifiedAt != modifiedAtLocal.beaconsLastModified) {
                //No need to insert if there is no data
                repository.beaconLocalDataSource.deleteBeaconsByScopeId(scopeId)
                if (rootScopeDataRemote.beacons!!.beacons.isNotEmpty()) {

                    // The insert is wrapped in a lambda instead of running here, so it starts only
                    // after all seven member checks and their deletes have run.
                    insertDBOperationStack.add { finished ->
                        repository.beaconLocalDataSource.insertBeacons(scopeId, rootScopeDataRemote.beacons!!, object : InsertDataCallback {
                            override fun onSuccess() {
                                finished()
                            }

                            // A failed insert forwards the error but never calls finished. The
                            // completion count then stays below the list size, so no onSuccess is
                            // sent for this update. Each failing insert makes its own onFailed
                            // call.
                            override fun onFailed(error: DataError) {
                                callback.onFailed(error)
                            }
                        })
                    }
                }
            }
        }

        // Levels follow the same rule as beacons. They are skipped when ignored or absent and kept
        // when modifiedAt matches. Otherwise they are deleted by scope, and an insert is queued
        // only for a non-empty list.
        if (!membersToIgnore.contains(RootVenueMembers.LEVELS) && rootScopeDataRemote.levels != null) {
            if (rootScopeDataRemote.levels!!.modifiedAt != modifiedAtLocal.levelsLastModified) {
                //No need to insert if there is no data
                repository.levelLocalDataSource.deleteLevelsByScopeId(scopeId)
                if (rootScopeDataRemote.levels!!.levels.isNotEmpty()) {

                    insertDBOperationStack.add { finished ->
                        repository.levelLocalDataSource.insertLevels(scopeId, rootScopeDataRemote.levels!!, object : InsertDataCallback {
                            override fun onSuccess() {
                                finished()
                            }

                            override fun onFailed(error: DataError) {
                                callback.onFailed(error)
                            }
                        })
                    }
                }
            }
        }

        // Navigation graphs are read from navigationGraphDTOs and compared with
        // navigationGraphsLastModified under the same delete-then-queue rule.
        if (!membersToIgnore.contains(RootVenueMembers.NAVIGATION_GRAPH) && rootScopeDataRemote.navigationGraphDTOs != null) {
            if (rootScopeDataRemote.navigationGraphDTOs!!.modifiedAt != modifiedAtLocal.navigationGraphsLastModified) {
                //No need to insert if there is no data
                repository.navigationGraphLocalDataSource.deleteNavigationGraphsByScopeId(scopeId)
                if (rootScopeDataRemote.navigationGraphDTOs!!.navigationGraphs.isNotEmpty()) {

                    insertDBOperationStack.add { finished ->
                        repository.navigationGraphLocalDataSource.insertNavigationGraphs(scopeId, rootScopeDataRemote.navigationGraphDTOs!!, object : InsertDataCallback {
                            override fun onSuccess() {
                                finished()
                            }

                            override fun onFailed(error: DataError) {
                                callback.onFailed(error)
                            }
                        })
                    }
                }
            }
        }

        // Notification configs are gated by the NOTIFICATIONS member and compared with
        // notificationConfigsLastModified.
        if (!membersToIgnore.contains(RootVenueMembers.NOTIFICATIONS) && rootScopeDataRemote.notificationConfigs != null) {
            if (rootScopeDataRemote.notificationConfigs!!.modifiedAt != modifiedAtLocal.notificationConfigsLastModified) {
                //No need to insert if there is no data
                repository.notificationConfigLocalDataSource.deleteNotificationConfigsByScopeId(scopeId)
                if (rootScopeDataRemote.notificationConfigs!!.notificationConfigs.isNotEmpty()) {

                    insertDBOperationStack.add { finished ->
                        repository.notificationConfigLocalDataSource.insertNotificationConfigs(
                                scopeId,
                                rootScopeDataRemote.notificationConfigs!!,
                                object : InsertDataCallback {
                                    override fun onSuccess() {
                                        finished()
                                    }

                                    override fun onFailed(error: DataError) {
                                        callback.onFailed(error)
                                    }
                                })
                    }
                }
            }
        }

        // Venue categories use VENUE_CATEGORIES and venueCategoriesLastModified under the same
        // rule.
        if (!membersToIgnore.contains(RootVenueMembers.VENUE_CATEGORIES) && rootScopeDataRemote.venueCategories != null) {
            if (rootScopeDataRemote.venueCategories!!.modifiedAt != modifiedAtLocal.venueCategoriesLastModified) {
                //No need to insert if there is no data
                repository.venueCategoryLocalDataSource.deleteVenueCategoriesByScopeId(scopeId)
                if (rootScopeDataRemote.venueCategories!!.venueCategories.isNotEmpty()) {

                    insertDBOperationStack.add { finished ->
                        repository.venueCategoryLocalDataSource.insertVenueCategories(scopeId, rootScopeDataRemote.venueCategories!!, object : InsertDataCallback {
                            override fun onSuccess() {
                                finished()
                            }

                            override fun onFailed(error: DataError) {
                                callback.onFailed(error)
                            }
                        })
                    }
                }
            }
        }

        // Venues use VENUES and venuesLastModified under the same rule.
        if (!membersToIgnore.contains(RootVenueMembers.VENUES) && rootScopeDataRemote.venues != null) {
            if (rootScopeDataRemote.venues!!.modifiedAt != modifiedAtLocal.venuesLastModified) {
                //No need to insert if there is no data
                repository.venueLocalDataSource.deleteVenuesByScopeId(scopeId)
                if (rootScopeDataRemote.venues!!.venues.isNotEmpty()) {

                    insertDBOperationStack.add { finished ->
                        repository.venueLocalDataSource.insertVenues(scopeId, rootScopeDataRemote.venues!!, object : InsertDataCallback {
                            override fun onSuccess() {
                                finished()
                            }

                            override fun onFailed(error: DataError) {
                                callback.onFailed(error)
                            }
                        })
                    }
                }
            }
        }

        // Offers are gated by the OFFERS member, read from venueOffers and compared with
        // venueOffersLastModified.
        if (!membersToIgnore.contains(RootVenueMembers.OFFERS) && rootScopeDataRemote.venueOffers != null) {
            if (rootScopeDataRemote.venueOffers!!.modifiedAt != modifiedAtLocal.venueOffersLastModified) {
                //No need to insert if there is no data
                repository.venueOfferLocalDataSource.deleteVenueOffersByScopeId(scopeId)
                if (rootScopeDataRemote.venueOffers!!.venueOffers.isNotEmpty()) {

                    insertDBOperationStack.add { finished ->
                        repository.venueOfferLocalDataSource.insertVenueOffers(scopeId, rootScopeDataRemote.venueOffers!!, object : InsertDataCallback {
                            override fun onSuccess() {
                                finished()
                            }

                            override fun onFailed(error: DataError) {
                                callback.onFailed(error)
                            }
                        })
                    }
                }
            }
        }

        // Finally after all data has been inserted into db return success
        if (insertDBOperationStack.isNotEmpty()) {
            // parallel calls afterLastFinish only when the finish count equals the list size, so
            // an empty list would never report; the isNotEmpty check covers that case. Example:
            // with three queued inserts, the third successful finished call triggers onSuccess.
            insertDBOperationStack.parallel {
                callback.onSuccess()
            }
        } else {
            //Nothing to insert, all data was ignored, up to date or empty
            callback.onSuccess()
        }
    }

    /**
     * A failed remote fetch happens before onLoaded runs, so no delete has taken place and local
     * data is left as it was. The error is passed on unchanged.
     */
    override fun onDataNotAvailable(error: DataError) {
        callback.onFailed(error)
    }

}
