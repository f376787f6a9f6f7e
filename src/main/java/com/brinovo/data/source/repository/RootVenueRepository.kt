/*
 * Serves root venues from a local store and refreshes them from a remote source on request. A
 * forced update first reads the locally stored last-modified value and passes it to the remote
 * fetch. From the response it then decides to reuse local data, store the new list, or report that
 * none are available. A non-forced read serves local data and falls back to a forced update only
 * when the local read fails. Existence checks and deletes use only the local source.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.RootVenues
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.data.source.RootVenueDataSource

class RootVenueRepository(private val remoteDataSource: RootVenueDataSource.Remote,
                          private val localDataSource: RootVenueDataSource.Local
) : RootVenueDataSource {
    /**
     * Only the local store is checked: any non-null lookup for the scope id counts as existing,
     * and the remote source is never asked.
     */
    override fun isRootVenueExists(scopeId: Int): Boolean {
        return localDataSource.getRootVenueByOwnScopeId(scopeId) != null
    }

    override fun getRootVenues(
        forceUpdate: Boolean,
        callback: GetCallback<in RootVenues>
    ) {
        // The last-modified value must be read before the remote call, which takes it as input; if
        // that local read fails, the request ends with that error and the remote source is never
        // contacted.
        if (forceUpdate) {
            localDataSource.getRootVenueLastModified(object : GetCallback<String> {
                override fun onLoaded(lastModified: String) {
                    remoteDataSource.getAll(lastModified, object : GetCallback<RootVenues> {
                        override fun onLoaded(rootVenues: RootVenues) {
                            // An empty list is settled by modifiedAt: for example, local "X" and
                            // response "X" serve the local data, while local "X" and response "Y"
                            // lead to the store-then-report branch.
                            if (rootVenues.rootVenues.isEmpty()) {
                                // unchanged on the server: serve what is stored locally
                                if (lastModified == rootVenues.modifiedAt) {
                                    localDataSource.getAll(object : GetCallback<RootVenues> {
                                        override fun onLoaded(rootVenues: RootVenues) {
                                            callback.onLoaded(rootVenues)
                                        }

                                        override fun onDataNotAvailable(error: DataError) {
                                            callback.onDataNotAvailable(error)
                                        }
                                    })
                                } else {
                                    // The server changed but returned no venues. The empty
                                    // response is written locally first, and the caller gets
                                    // NO_ROOT_VENUES_AVAILABLE only after the write succeeds; a
                                    // failed write reports its own error instead.
                                    localDataSource.insertRootVenues(rootVenues, object : InsertDataCallback {
                                        override fun onSuccess() {
                                            callback.onDataNotAvailable(DataError.NO_ROOT_VENUES_AVAILABLE)
                                        }

                                        override fun onFailed(error: DataError) {
                                            callback.onDataNotAvailable(error)
                                        }
                                    })
                                }
                            } else {
                                // The caller receives the remote list only after it has been
                                // stored, so a failed insert reports that error even though data
                                // arrived.
                                localDataSource.insertRootVenues(rootVenues, object : InsertDataCallback {
                                    override fun onSuccess() {
                                        callback.onLoaded(rootVenues)
                                    }

                                    override fun onFailed(error: DataError) {
                                        callback.onDataNotAvailable(error)
                                    }
                                })
                            }
                        }

                        // A remote failure is passed straight through; there is no fallback to
                        // local data here.
                        override fun onDataNotAvailable(error: DataError) {
                            callback.onDataNotAvailable(error)
                        }
                    })
                }

                override fun onDataNotAvailable(error: DataError) {
                    callback.onDataNotAvailable(error)
                }
            })
        } else {
            localDataSource.getAll(object : GetCallback<RootVenues> {
                override fun onLoaded(rootVenues: RootVenues) {
                    callback.onLoaded(rootVenues)
                }

                // The forced call never re-enters this branch, so the recursion goes at most one
                // level deep; the local error is dropped and only the forced path's outcome
                // reaches the caller.
                override fun onDataNotAvailable(error: DataError) {
                    // nothing cached locally: fall back to a forced update
                    getRootVenues(true, object : GetCallback<RootVenues> {
                        override fun onLoaded(rootVenues: RootVenues) {
                            callback.onLoaded(rootVenues)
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
     * Reads only the local store, with no refresh and no forced-update fallback, unlike
     * getRootVenues(false, ...).
     */
    override fun getLocalRootVenues(callback: GetCallback<in RootVenues>) {
        localDataSource.getAll(object : GetCallback<RootVenues> {
            override fun onLoaded(rootVenues: RootVenues) {
                callback.onLoaded(rootVenues)
            }

            override fun onDataNotAvailable(error: DataError) {
                callback.onDataNotAvailable(error)
            }
        })
    }

    override fun deleteRootVenues() {
        localDataSource.deleteRootVenues()
    }

    /**
     * Removes only locally stored venues for this scope id; no callback reports the result.
     */
    override fun deleteRootVenuesByOwnScopeId(scopeId: Int) {
        localDataSource.deleteRootVenuesByOwnScopeId(scopeId)
    }
}
