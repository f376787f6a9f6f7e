/*
 * Repository for analytics events: insert, get and getById go straight to the local source and
 * relay its callbacks unchanged. Dispatch ties the local and remote sources together and runs only
 * after enough time has passed since the last recorded upload. It reads all stored events, records
 * the new timestamp, uploads, and then deletes the uploaded events. Each step starts only from the
 * previous step's success callback, and any failure ends the chain and reaches the caller as
 * onFailed.
 */
package com.brinovo.android.backspin.analytics.data.source

import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.android.backspin.common.data.error.DataError

public class AnalyticsRepository(
    private val remoteDataSource: AnalyticsDataSource.Remote,
    private val localDataSource: AnalyticsDataSource.Local
) : AnalyticsDataSource {

    override fun insert(event: AnalyticsEventEntity, callback: InsertDataCallback) {
        localDataSource.insert(event, object : InsertDataCallback {
            override fun onSuccess() {
                callback.onSuccess()
            }

            override fun onFailed(error: DataError) {
                callback.onFailed(error)
            }
        })
    }

    override fun get(callback: GetCallback<List<AnalyticsEventEntity>>) {
        localDataSource.get(object : GetCallback<List<AnalyticsEventEntity>> {
            override fun onLoaded(data: List<AnalyticsEventEntity>) {
                callback.onLoaded(data)
            }

            override fun onDataNotAvailable(error: DataError) {
                callback.onDataNotAvailable(error)
            }
        })
    }

    override fun getById(id: Int, callback: GetCallback<AnalyticsEventEntity>) {
        localDataSource.getById(id, object : GetCallback<AnalyticsEventEntity> {
            override fun onLoaded(data: AnalyticsEventEntity) {
                callback.onLoaded(data)
            }

            override fun onDataNotAvailable(error: DataError) {
                callback.onDataNotAvailable(error)
            }
        })
    }

    /**
     * The interval check is strict: with currentTime 10000 and sendInterval 5000, a stored
     * timestamp of 4000 gives 6000 and dispatches. A timestamp of 5000 gives exactly 5000, so the
     * method returns without calling the callback at all.
     */
    override fun dispatch(currentTime: Long, sendInterval: Long, callback: DispatchCallback) {
        val uploadTimestamp = localDataSource.getUploadTimestamp()
        if (currentTime - uploadTimestamp > sendInterval) {
            localDataSource.get(object : GetCallback<List<AnalyticsEventEntity>> {
                override fun onLoaded(data: List<AnalyticsEventEntity>) {
                    // The timestamp is saved before the upload, so even if the upload then fails,
                    // the next dispatch still waits a full sendInterval from currentTime.
                    localDataSource.insertUploadTimestamp(
                        currentTime,
                        object : InsertDataCallback {
                            override fun onSuccess() {
                                // The whole list read above is passed to the remote source, which
                                // splits it into groups by destination and credentials.
                                remoteDataSource.upload(data, object :
                                    UploadCallback {
                                    override fun onSuccess() {
                                        // Runs only after every group uploaded; only the
                                        // uploaded events are deleted, so events inserted since
                                        // they were read stay for the next dispatch.
                                        localDataSource.delete(data, object : DeleteDataCallback {
                                            override fun onSuccess() {
                                                callback.onSuccess()
                                            }

                                            override fun onFailed(error: DataError) {
                                                callback.onFailed(error)
                                            }
                                        })
                                    }

                                    // An upload failure skips the delete, so the events stay
                                    // stored and are read again on a later dispatch.
                                    override fun onFailed(error: DataError) {
                                        callback.onFailed(error)
                                    }
                                })
                            }

                            override fun onFailed(error: DataError) {
                                callback.onFailed(error)
                            }
                        })
                }

                // A missing event set is reported to the dispatch caller as onFailed rather than
                // as onDataNotAvailable.
                override fun onDataNotAvailable(error: DataError) {
                    callback.onFailed(error)
                }
            })
        }
    }

    /**
     * Calls the local delete overload that takes no event list, unlike dispatch, which deletes
     * exactly the uploaded events.
     */
    fun delete(callback: DeleteDataCallback) {
        localDataSource.delete(callback)
    }
}
