/*
 * Combines a remote and a local asset data source behind one AssetDataSource interface, so callers
 * get zones, assets, zone alarms and zone alerts without choosing where they come from. Reads that
 * take a force flag go to the remote source when it is true, write any non-empty result into local
 * storage, and only then hand the data to the caller. When force is false they read local storage
 * and, on any local failure, call themselves once with force set to true. Methods named getLocal…
 * and the write methods go only to the local source. The user token lives in the local source and
 * is read back each time a remote request needs it.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.AssetEntity
import com.brinovo.data.entities.AssetPositionEntity
import com.brinovo.data.entities.AssetZoneAlarmEntity
import com.brinovo.data.entities.AssetZoneAlertEntity
import com.brinovo.data.entities.AssetZoneEntity
import com.brinovo.data.source.AssetDataSource
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback

/**
 * Holds no state of its own: every result comes from one of the two injected sources, and
 * localDataSource is internal so other code in the module can reach the cache directly.
 */
class AssetRepository(
    private val remoteDataSource: AssetDataSource.Remote,
    internal val localDataSource: AssetDataSource.Local
) : AssetDataSource {
    /**
     * The token is stored only locally; remote asset, alarm and alert requests read it back
     * through getUserToken at call time, so a token set here applies to every later forced fetch.
     * Remote zone requests do not send it.
     */
    override fun setUserToken(userToken: String) {
        localDataSource.setUserToken(userToken)
    }

    /**
     * Handled entirely by local storage, with no remote call; the callback receives whatever
     * AssetEntity the local source reports for this position update.
     */
    override fun updatePosition(assetId: String, position: AssetPositionEntity, callback: GetCallback<in AssetEntity>) {
        localDataSource.updatePosition(assetId, position, callback)
    }

    /**
     * Wraps the single alert in a one-element list so the bulk insert can be reused; the anonymous
     * callback only forwards success or failure unchanged.
     */
    override fun saveZoneAlerts(zoneAlert: AssetZoneAlertEntity, callback: InsertDataCallback) {
        localDataSource.insertZoneAlerts(listOf(zoneAlert), object : InsertDataCallback {
            override fun onSuccess() {
                callback.onSuccess()
            }

            override fun onFailed(error: DataError) {
                callback.onFailed(error)
            }
        })
    }

    /**
     * With force true, the caller is told onLoaded only after the remote zones have been inserted
     * locally. A failed insert reaches the caller as onDataNotAvailable, even though the remote
     * data was received. Existing local zones are not deleted first, so the insert adds to
     * whatever is already cached.
     */
    override fun getZones(force: Boolean, rootVenueId: Int, callback: GetCallback<in List<AssetZoneEntity>>) {
        if (force) {
            remoteDataSource.getZones(rootVenueId, object : GetCallback<List<AssetZoneEntity>> {
                override fun onLoaded(data: List<AssetZoneEntity>) {
                    // An empty remote list is reported as EMPTY_REMOTE_ZONES_FOUND and nothing is
                    // written locally.
                    if (data.isNotEmpty()) {
                        localDataSource.insertZones(data, object : InsertDataCallback {
                            override fun onSuccess() {
                                callback.onLoaded(data)
                            }

                            override fun onFailed(error: DataError) {
                                callback.onDataNotAvailable(error)
                            }
                        })
                    } else {
                        callback.onDataNotAvailable(DataError.EMPTY_REMOTE_ZONES_FOUND)
                    }
                }

                override fun onDataNotAvailable(error: DataError) {
                    callback.onDataNotAvailable(error)
                }
            })
        } else {
            // The local lookup is tried first; only its failure triggers a network request.
            localDataSource.getZones(rootVenueId, object : GetCallback<List<AssetZoneEntity>> {
                override fun onLoaded(data: List<AssetZoneEntity>) {
                    callback.onLoaded(data)
                }

                override fun onDataNotAvailable(error: DataError) {
                    // The local error is dropped, and the caller sees the outcome of the forced
                    // remote fetch instead. Because that call has force true, it never returns to
                    // this branch, so a miss costs at most one remote request.
                    getZones(true, rootVenueId, object : GetCallback<List<AssetZoneEntity>> {
                        override fun onLoaded(data: List<AssetZoneEntity>) {
                            callback.onLoaded(data)
                        }

                        override fun onDataNotAvailable(error: DataError) {
                            callback.onDataNotAvailable(error)
                        }
                    })
                }
            })
        }
    }

    /**
     * Local-only read: a miss is passed straight to the caller with no remote fallback, unlike
     * getZones with force false.
     */
    override fun getLocalZones(rootVenueId: Int, callback: GetCallback<in List<AssetZoneEntity>>) {
        localDataSource.getZones(rootVenueId, object : GetCallback<List<AssetZoneEntity>> {
            override fun onLoaded(data: List<AssetZoneEntity>) {
                callback.onLoaded(data)
            }

            override fun onDataNotAvailable(error: DataError) {
                callback.onDataNotAvailable(error)
            }
        })
    }

    /**
     * Unfiltered asset fetch. A forced fetch replaces the local asset table rather than merging
     * into it.
     */
    override fun getAssets(force: Boolean, rootVenueId: Int, callback: GetCallback<in List<AssetEntity>>) {
        if (force) {
            remoteDataSource.getAssets(localDataSource.getUserToken(), rootVenueId, object : GetCallback<List<AssetEntity>> {
                override fun onLoaded(data: List<AssetEntity>) {
                    // The delete runs for every successful remote response, including an empty
                    // one. An empty response therefore leaves no cached assets and reports
                    // EMPTY_REMOTE_ASSETS_FOUND, while a remote failure leaves the local assets
                    // untouched.
                    localDataSource.deleteAssets()
                    if (data.isNotEmpty()) {
                        localDataSource.insertAssets(data, object : InsertDataCallback {
                            override fun onSuccess() {
                                callback.onLoaded(data)
                            }

                            override fun onFailed(error: DataError) {
                                callback.onDataNotAvailable(error)
                            }
                        })
                    } else {
                        callback.onDataNotAvailable(DataError.EMPTY_REMOTE_ASSETS_FOUND)
                    }
                }

                override fun onDataNotAvailable(error: DataError) {
                    callback.onDataNotAvailable(error)
                }
            })
        } else {
            // For example, getAssets(false, 7, cb) with nothing cached for venue 7 fails locally,
            // calls getAssets(true, 7, …), and so clears and refills the local assets from the
            // remote result.
            localDataSource.getAssets(rootVenueId, object : GetCallback<List<AssetEntity>> {
                override fun onLoaded(data: List<AssetEntity>) {
                    callback.onLoaded(data)
                }

                override fun onDataNotAvailable(error: DataError) {
                    getAssets(true, rootVenueId, object : GetCallback<List<AssetEntity>> {
                        override fun onLoaded(data: List<AssetEntity>) {
                            callback.onLoaded(data)
                        }

                        override fun onDataNotAvailable(error: DataError) {
                            callback.onDataNotAvailable(error)
                        }
                    })
                }
            })
        }
    }

    /**
     * Filtered by externalIds. Unlike the unfiltered overload, the forced path does not call
     * deleteAssets before inserting, so assets outside externalIds stay cached alongside the newly
     * inserted ones.
     */
    override fun getAssets(force: Boolean, rootVenueId: Int, externalIds: List<String>, callback: GetCallback<in List<AssetEntity>>) {
        if (force) {
            remoteDataSource.getAssets(localDataSource.getUserToken(), rootVenueId, externalIds, object : GetCallback<List<AssetEntity>> {
                override fun onLoaded(data: List<AssetEntity>) {
                    // An empty remote result reports EMPTY_REMOTE_ASSETS_FOUND without touching
                    // local storage.
                    if (data.isNotEmpty()) {
                        localDataSource.insertAssets(data, object : InsertDataCallback {
                            override fun onSuccess() {
                                callback.onLoaded(data)
                            }

                            override fun onFailed(error: DataError) {
                                callback.onDataNotAvailable(error)
                            }
                        })
                    } else {
                        callback.onDataNotAvailable(DataError.EMPTY_REMOTE_ASSETS_FOUND)
                    }
                }

                override fun onDataNotAvailable(error: DataError) {
                    callback.onDataNotAvailable(error)
                }
            })
        } else {
            // The fallback passes the same externalIds to the forced call, so the remote request
            // is filtered the same way the local lookup was.
            localDataSource.getAssets(rootVenueId, externalIds, object : GetCallback<List<AssetEntity>> {
                override fun onLoaded(data: List<AssetEntity>) {
                    callback.onLoaded(data)
                }

                override fun onDataNotAvailable(error: DataError) {
                    getAssets(true, rootVenueId, externalIds, object : GetCallback<List<AssetEntity>> {
                        override fun onLoaded(data: List<AssetEntity>) {
                            callback.onLoaded(data)
                        }

                        override fun onDataNotAvailable(error: DataError) {
                            callback.onDataNotAvailable(error)
                        }
                    })
                }
            })
        }
    }

    /**
     * Single-asset lookup by id, served only from local storage.
     */
    override fun getLocalAsset(assetId: String, callback: GetCallback<in AssetEntity>) {
        localDataSource.getAsset(assetId, object : GetCallback<AssetEntity> {
            override fun onLoaded(data: AssetEntity) {
                callback.onLoaded(data)
            }

            override fun onDataNotAvailable(error: DataError) {
                callback.onDataNotAvailable(error)
            }
        })
    }

    /**
     * An empty externalIds list means "no filter" here: getLocalAssets(5, emptyList(), cb) runs
     * the unfiltered venue query getAssets(5, cb). The filtered getAssets with force false does
     * not make this switch and passes an empty list to the local filtered query.
     */
    override fun getLocalAssets(rootVenueId: Int, externalIds: List<String>, callback: GetCallback<in List<AssetEntity>>) {
        if (externalIds.isNotEmpty()) {
            localDataSource.getAssets(rootVenueId, externalIds, object : GetCallback<List<AssetEntity>> {
                override fun onLoaded(data: List<AssetEntity>) {
                    callback.onLoaded(data)
                }

                override fun onDataNotAvailable(error: DataError) {
                    callback.onDataNotAvailable(error)
                }
            })
        } else {
            localDataSource.getAssets(rootVenueId, object : GetCallback<List<AssetEntity>> {
                override fun onLoaded(data: List<AssetEntity>) {
                    callback.onLoaded(data)
                }

                override fun onDataNotAvailable(error: DataError) {
                    callback.onDataNotAvailable(error)
                }
            })
        }
    }

    /**
     * A forced fetch first clears the matching cached alarms, then inserts the remote list. With
     * force false, the local read uses only assetIds; rootVenueId matters only if the call falls
     * back to the remote source.
     */
    override fun getZoneAlarms(force: Boolean, rootVenueId: Int, assetIds: List<String>, callback: GetCallback<in List<AssetZoneAlarmEntity>>) {
        if (force) {
            remoteDataSource.getZoneAlarms(localDataSource.getUserToken(), rootVenueId, assetIds, object : GetCallback<List<AssetZoneAlarmEntity>> {
                override fun onLoaded(data: List<AssetZoneAlarmEntity>) {
                    // The delete is scoped to the request. With assetIds empty, every cached alarm
                    // is removed; with ["a1", "a2"], only those two assets' alarms are removed
                    // before insertion.
                    if (assetIds.isEmpty()) {
                        localDataSource.deleteZoneAlarms()
                    } else {
                        localDataSource.deleteZoneAlarms(assetIds)
                    }
                    // The delete has already happened, so an empty remote result leaves no cached
                    // alarms for the requested scope and reports EMPTY_REMOTE_ZONES_ALARMS_FOUND.
                    if (data.isNotEmpty()) {
                        localDataSource.insertZoneAlarms(data, object : InsertDataCallback {
                            override fun onSuccess() {
                                callback.onLoaded(data)
                            }

                            override fun onFailed(error: DataError) {
                                callback.onDataNotAvailable(error)
                            }
                        })
                    } else {
                        callback.onDataNotAvailable(DataError.EMPTY_REMOTE_ZONES_ALARMS_FOUND)
                    }
                }

                override fun onDataNotAvailable(error: DataError) {
                    callback.onDataNotAvailable(error)
                }
            })
        } else {
            localDataSource.getZoneAlarms(assetIds, object : GetCallback<List<AssetZoneAlarmEntity>> {
                override fun onLoaded(data: List<AssetZoneAlarmEntity>) {
                    callback.onLoaded(data)
                }

                override fun onDataNotAvailable(error: DataError) {
                    // The fallback drops the local error and repeats the request as a forced fetch
                    // with the same venue and asset ids.
                    getZoneAlarms(true, rootVenueId, assetIds, object : GetCallback<List<AssetZoneAlarmEntity>> {
                        override fun onLoaded(data: List<AssetZoneAlarmEntity>) {
                            callback.onLoaded(data)
                        }

                        override fun onDataNotAvailable(error: DataError) {
                            callback.onDataNotAvailable(error)
                        }
                    })
                }
            })
        }
    }

    /**
     * Local-only alarm lookup by venue id; there is no remote fallback.
     */
    override fun getLocalZoneAlarms(rootVenueId: Int, callback: GetCallback<in List<AssetZoneAlarmEntity>>) {
        localDataSource.getZoneAlarms(rootVenueId, object : GetCallback<List<AssetZoneAlarmEntity>> {
            override fun onLoaded(data: List<AssetZoneAlarmEntity>) {
                callback.onLoaded(data)
            }

            override fun onDataNotAvailable(error: DataError) {
                callback.onDataNotAvailable(error)
            }
        })
    }

    /**
     * Local-only alarm lookup by asset ids, the same query getZoneAlarms uses when force is false,
     * but without the remote fallback.
     */
    override fun getLocalZoneAlarms(assetIds: List<String>, callback: GetCallback<in List<AssetZoneAlarmEntity>>) {
        localDataSource.getZoneAlarms(assetIds, object : GetCallback<List<AssetZoneAlarmEntity>> {
            override fun onLoaded(data: List<AssetZoneAlarmEntity>) {
                callback.onLoaded(data)
            }

            override fun onDataNotAvailable(error: DataError) {
                callback.onDataNotAvailable(error)
            }
        })
    }

    /**
     * A forced fetch inserts remote alerts without deleting cached ones first, so alerts
     * accumulate across fetches. How duplicates are handled is decided by the local insert.
     */
    override fun getZoneAlerts(force: Boolean, rootVenueId: Int, callback: GetCallback<in List<AssetZoneAlertEntity>>) {
        if (force) {
            remoteDataSource.getZoneAlerts(localDataSource.getUserToken(), rootVenueId, object : GetCallback<List<AssetZoneAlertEntity>> {
                override fun onLoaded(data: List<AssetZoneAlertEntity>) {
                    // An empty remote list reports EMPTY_REMOTE_ZONES_ALERTS_FOUND and writes
                    // nothing.
                    if (data.isNotEmpty()) {
                        localDataSource.insertZoneAlerts(data, object : InsertDataCallback {
                            override fun onSuccess() {
                                callback.onLoaded(data)
                            }

                            override fun onFailed(error: DataError) {
                                callback.onDataNotAvailable(error)
                            }
                        })
                    } else {
                        callback.onDataNotAvailable(DataError.EMPTY_REMOTE_ZONES_ALERTS_FOUND)
                    }
                }

                override fun onDataNotAvailable(error: DataError) {
                    callback.onDataNotAvailable(error)
                }
            })
        } else {
            localDataSource.getZoneAlerts(rootVenueId, object : GetCallback<List<AssetZoneAlertEntity>> {
                override fun onLoaded(data: List<AssetZoneAlertEntity>) {
                    callback.onLoaded(data)
                }

                override fun onDataNotAvailable(error: DataError) {
                    // The fallback drops the local error and retries the same venue as a forced
                    // remote fetch.
                    getZoneAlerts(true, rootVenueId, object : GetCallback<List<AssetZoneAlertEntity>> {
                        override fun onLoaded(data: List<AssetZoneAlertEntity>) {
                            callback.onLoaded(data)
                        }

                        override fun onDataNotAvailable(error: DataError) {
                            callback.onDataNotAvailable(error)
                        }
                    })
                }
            })
        }
    }

    /**
     * Local-only alert lookup by venue id; a miss goes straight to the caller.
     */
    override fun getLocalZoneAlerts(rootVenueId: Int, callback: GetCallback<in List<AssetZoneAlertEntity>>) {
        localDataSource.getZoneAlerts(rootVenueId, object : GetCallback<List<AssetZoneAlertEntity>> {
            override fun onLoaded(data: List<AssetZoneAlertEntity>) {
                callback.onLoaded(data)
            }

            override fun onDataNotAvailable(error: DataError) {
                callback.onDataNotAvailable(error)
            }
        })
    }

    /**
     * Local-only alert lookup by asset ids; no remote read path exists for this form.
     */
    override fun getLocalZoneAlerts(assetIds: List<String>, callback: GetCallback<in List<AssetZoneAlertEntity>>) {
        localDataSource.getZoneAlerts(assetIds, object : GetCallback<List<AssetZoneAlertEntity>> {
            override fun onLoaded(data: List<AssetZoneAlertEntity>) {
                callback.onLoaded(data)
            }

            override fun onDataNotAvailable(error: DataError) {
                callback.onDataNotAvailable(error)
            }
        })
    }

    /**
     * Clears only local storage; nothing is sent to the remote source.
     */
    override fun deleteAssetData() {
        localDataSource.deleteAssetData()
    }
}
