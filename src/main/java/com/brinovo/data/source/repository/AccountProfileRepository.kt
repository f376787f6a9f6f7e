/*
 * Loads, saves and deletes the account profile by combining a local store with a remote service.
 * `get` tries the local store first. If that misses, it asks the remote side, and creates a
 * profile remotely when none exists. Every profile that comes back from the remote side, and every
 * profile sent through `save`, ends up in `saveLocal`, so callers are answered from the result of
 * the local write. Deleting only touches the local store.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.AccountProfileEntity
import com.brinovo.data.source.AccountProfileDataSource
import com.brinovo.data.source.GetCallback

class AccountProfileRepository(private val remoteDataSource: AccountProfileDataSource.Remote,
                               private val localDataSource: AccountProfileDataSource.Local
) : AccountProfileDataSource {

    /**
     * Tries local, then remote fetch, then remote create. Only the local miss moves the lookup on;
     * a local hit returns straight away, with no remote call.
     */
    override fun get(callback: GetCallback<in AccountProfileEntity>) {

        localDataSource.get(object : GetCallback<AccountProfileEntity>{

            override fun onLoaded(data: AccountProfileEntity) {
                callback.onLoaded(data)
            }

            override fun onDataNotAvailable(error: DataError) {

                // The remote callback tells apart "no profile exists" (`onNotExists`) from a
                // failed lookup (`onDataNotAvailable`). Only the first of these leads to creating
                // a profile.
                remoteDataSource.get(object : AccountProfileDataSource.GetAccountCallback{

                    override fun onNotExists() {
                        // A newly created remote profile is cached locally before the caller hears
                        // of it. A later `get` can then be served by the local branch.
                        remoteDataSource.create(object : GetCallback<AccountProfileEntity>{

                            override fun onLoaded(data: AccountProfileEntity) {
                                saveLocal(data, callback)
                            }

                            override fun onDataNotAvailable(error: DataError) {
                                callback.onDataNotAvailable(error)
                            }
                        })
                    }

                    override fun onLoaded(account: AccountProfileEntity) {
                        // The caller receives whatever the local save reports, not the remote
                        // entity directly.
                        saveLocal(account, callback)
                    }

                    override fun onDataNotAvailable(error: DataError) {
                        callback.onDataNotAvailable(error)
                    }
                })

            }
        })
    }

    /**
     * Reads only the local store; a miss is passed on as-is, with no remote fallback.
     */
    override fun getLocal(callback: GetCallback<in AccountProfileEntity>) {
        localDataSource.get(object : GetCallback<AccountProfileEntity>{

            override fun onLoaded(data: AccountProfileEntity) {
                callback.onLoaded(data)
            }

            override fun onDataNotAvailable(error: DataError) {
                callback.onDataNotAvailable(error)
            }
        })
    }

    /**
     * Pushes the profile remotely first, then stores the remote response locally.
     */
    override fun save(accountProfile: AccountProfileEntity, callback: GetCallback<in AccountProfileEntity>) {

        remoteDataSource.save(accountProfile, object: GetCallback<AccountProfileEntity> {

            override fun onLoaded(data: AccountProfileEntity) {
                saveLocal(data, callback)
            }

            override fun onDataNotAvailable(error: DataError) {
                // If the remote save fails, the caller's own unsent entity is still stored
                // locally. The caller then gets `onLoaded` from the local save, so the remote
                // error is not passed on.
                saveLocal(accountProfile, callback)
            }
        })
    }

    /**
     * Shared last step of `get` and `save`. The outcome of `localDataSource.save` alone decides
     * which callback method the caller sees.
     */
    private fun saveLocal(accountProfile: AccountProfileEntity, callback: GetCallback<in AccountProfileEntity>){

        localDataSource.save(accountProfile, object: GetCallback<AccountProfileEntity> {

            override fun onLoaded(data: AccountProfileEntity) {
                callback.onLoaded(data)
            }

            override fun onDataNotAvailable(error: DataError) {
                callback.onDataNotAvailable(error)
            }
        })

    }

    /**
     * Clears only the local copy; nothing is sent to the remote source.
     */
    override fun delete() {
        localDataSource.delete()
    }
}
