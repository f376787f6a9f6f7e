/*
 * Combines a remote and a local like source behind LikeDataSource. Reads and deletes use only the
 * local source. A save goes to the remote source first and is then stored locally. The caller's
 * callback hears only the outcome of the local save, never a remote error.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.LikeEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.LikeDataSource

class LikeRepository(
    private val remoteDataSource: LikeDataSource.Remote,
    internal val localDataSource: LikeDataSource
) : LikeDataSource {

    /**
     * Reads only from the local source and forwards each result or error unchanged; a local miss
     * does not trigger a remote fetch.
     */
    override fun get(scopeId: Int, callback: GetCallback<in List<LikeEntity>>) {
        localDataSource.get(scopeId, object : GetCallback<List<LikeEntity>> {
            override fun onLoaded(data: List<LikeEntity>) {
                callback.onLoaded(data)
            }

            override fun onDataNotAvailable(error: DataError) {
                callback.onDataNotAvailable(error)
            }
        })
    }

    override fun save(scopeId: Int, likes: List<LikeEntity>, callback: GetCallback<in List<LikeEntity>>) {
        remoteDataSource.save(scopeId, likes, object : GetCallback<List<LikeEntity>> {
            override fun onLoaded(data: List<LikeEntity>) {
                // On remote success, the list the remote returned is stored locally rather than
                // the list passed in, so any changes the remote made are what gets kept.
                localDataSource.save(scopeId, data, object : GetCallback<List<LikeEntity>> {
                    override fun onLoaded(data: List<LikeEntity>) {
                        callback.onLoaded(data)
                    }

                    override fun onDataNotAvailable(error: DataError) {
                        callback.onDataNotAvailable(error)
                    }
                })
            }

            override fun onDataNotAvailable(error: DataError) {
                // On remote failure the remote error is dropped and the original likes are saved
                // locally instead.
                localDataSource.save(scopeId, likes, object : GetCallback<List<LikeEntity>> {
                    override fun onLoaded(data: List<LikeEntity>) {
                        callback.onLoaded(data)
                    }

                    override fun onDataNotAvailable(error: DataError) {
                        callback.onDataNotAvailable(error)
                    }
                })
            }
        })
    }

    override fun delete() = localDataSource.delete()

    override fun deleteByScopeId(scopeId: Int) = localDataSource.deleteByScopeId(scopeId)
}
