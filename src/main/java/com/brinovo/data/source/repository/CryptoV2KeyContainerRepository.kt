/*
 * Provides a crypto key container from local storage or from the remote source. A forced update
 * always goes remote and stores the result locally before reporting it. A normal read serves the
 * local copy. On a local miss it re-enters itself with a forced update, so the remote path also
 * fills the local store. Deletion affects only local storage.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.CryptoV2KeyContainerEntity
import com.brinovo.data.source.CryptoV2KeyContainerDataSource
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback

class CryptoV2KeyContainerRepository(private val remoteDataSource: CryptoV2KeyContainerDataSource.Remote,
                                     private val localDataSource: CryptoV2KeyContainerDataSource.Local
): CryptoV2KeyContainerDataSource {

    /**
     * `forceUpdate` = true skips the local read entirely. `forceUpdate` = false reads locally and
     * falls back to the forced path on a miss.
     */
    override fun getCryptoV2KeyContainer(forceUpdate: Boolean, callback: GetCallback<in CryptoV2KeyContainerEntity>) {

        if (forceUpdate) {
            remoteDataSource.get(object : GetCallback<CryptoV2KeyContainerEntity>{

                override fun onLoaded(data: CryptoV2KeyContainerEntity) {
                    // The container is passed to the caller only once the local insert succeeds.
                    // An insert failure becomes `onDataNotAvailable` and drops the fetched data.
                    localDataSource.insert(data, object : InsertDataCallback{

                        override fun onSuccess() {
                            callback.onLoaded(data)
                        }

                        override fun onFailed(error: DataError) {
                            callback.onDataNotAvailable(error)
                        }

                    })
                }

                override fun onDataNotAvailable(error: DataError) {
                    callback.onDataNotAvailable(error)
                }
            })
        } else {
            localDataSource.get(object : GetCallback<CryptoV2KeyContainerEntity>{

                override fun onLoaded(data: CryptoV2KeyContainerEntity) {
                    callback.onLoaded(data)
                }

                override fun onDataNotAvailable(error: DataError) {
                    // The recursive call passes true, so it goes straight to the remote branch. It
                    // never comes back to the local branch, so there is at most one extra level.
                    getCryptoV2KeyContainer(true, object : GetCallback<CryptoV2KeyContainerEntity>{

                        override fun onLoaded(data: CryptoV2KeyContainerEntity) {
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
     * Reads only the local store, with no remote fallback on a miss.
     */
    override fun getLocalCryptoV2KeyContainer(callback: GetCallback<in CryptoV2KeyContainerEntity>) {
        localDataSource.get(object : GetCallback<CryptoV2KeyContainerEntity>{

            override fun onLoaded(data: CryptoV2KeyContainerEntity) {
                callback.onLoaded(data)
            }

            override fun onDataNotAvailable(error: DataError) {
                callback.onDataNotAvailable(error)
            }
        })
    }

    /**
     * Deletes only the local key container.
     */
    override fun deleteCryptoV2Key() {
        localDataSource.deleteCryptoV2Key()
    }
}
