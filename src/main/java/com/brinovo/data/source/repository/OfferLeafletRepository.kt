/*
 * Combines a remote and a local offer-leaflet source behind OfferLeafletDataSource: the local
 * store serves every read and delete, and a save first goes to the remote source before being kept
 * locally.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.OfferLeafletEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.OfferLeafletDataSource

class OfferLeafletRepository(
    private val remoteDataSource: OfferLeafletDataSource.Remote,
    internal val localDataSource: OfferLeafletDataSource
) : OfferLeafletDataSource {

    /**
     * Served from local storage only; a missing leaflet is reported through onDataNotAvailable
     * with the local error, and no remote call is tried.
     */
    override fun get(scopeId: Int, callback: GetCallback<in OfferLeafletEntity>) {
        localDataSource.get(scopeId, object : GetCallback<OfferLeafletEntity> {
            override fun onLoaded(data: OfferLeafletEntity) {
                callback.onLoaded(data)
            }

            override fun onDataNotAvailable(error: DataError) {
                callback.onDataNotAvailable(error)
            }
        })
    }

    override fun save(
        scopeId: Int,
        leaflet: OfferLeafletEntity,
        callback: GetCallback<in OfferLeafletEntity>
    ) {
        remoteDataSource.save(scopeId, leaflet, object : GetCallback<OfferLeafletEntity> {
            override fun onLoaded(data: OfferLeafletEntity) {
                // Stores the leaflet the remote returned rather than the argument, and the caller
                // sees only the result of this local save.
                localDataSource.save(scopeId, data, object : GetCallback<OfferLeafletEntity> {
                    override fun onLoaded(data: OfferLeafletEntity) {
                        callback.onLoaded(data)
                    }

                    override fun onDataNotAvailable(error: DataError) {
                        callback.onDataNotAvailable(error)
                    }
                })
            }

            override fun onDataNotAvailable(error: DataError) {
                // When the remote save fails, its error is discarded and the caller's leaflet is
                // stored locally, so the caller still gets onLoaded if this local save succeeds.
                localDataSource.save(scopeId, leaflet, object : GetCallback<OfferLeafletEntity> {
                    override fun onLoaded(data: OfferLeafletEntity) {
                        callback.onLoaded(data)
                    }

                    override fun onDataNotAvailable(error: DataError) {
                        callback.onDataNotAvailable(error)
                    }
                })
            }
        })
    }

    /**
     * Both deletions clear only local data; nothing is removed remotely.
     */
    override fun delete() = localDataSource.delete()

    override fun deleteByScopeId(scopeId: Int) = localDataSource.deleteByScopeId(scopeId)

}
