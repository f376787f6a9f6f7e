/*
 * Makes sure an app registration matching a given registration id and device id is held locally. A
 * matching cached entry is reused. Otherwise the registration is fetched from the remote source
 * with those ids and inserted locally, and only then reported. The mismatch path and the
 * no-local-entry path run the same remote-fetch-then-insert sequence. Reading and deleting the
 * cached registration never involve the remote side.
 */
package com.brinovo.data.source.repository

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.AppRegistrationEntity
import com.brinovo.data.source.AppRegistrationDataSource
import com.brinovo.data.source.InsertDataCallback

class AppRegistrationRepository(private val remoteDataSource: AppRegistrationDataSource.Remote,
                                private val localDataSource: AppRegistrationDataSource.Local
): AppRegistrationDataSource {

    /**
     * The caller hears back through one of two outcomes: `onAppRegistered` or
     * `onDataNotAvailable`.
     */
    override fun register(appRegistration: AppRegistrationEntity, callback: AppRegistrationDataSource.Callback.Get){

        localDataSource.get(object : AppRegistrationDataSource. Callback.Get{

            override fun onAppRegistered(result: AppRegistrationEntity) {

                // Both ids must match. For example, a cached entry with the same registrationId
                // but a different deviceId still goes to the remote source.
                if (appRegistration.registrationId == result.registrationId &&
                        appRegistration.deviceId == result.deviceId) {
                    callback.onAppRegistered(result)
                } else {
                    // Looks up the remote registration by the requested ids, not the cached ones.
                    remoteDataSource.get(appRegistration.registrationId, appRegistration.deviceId, object : AppRegistrationDataSource. Callback.Get{

                        override fun onAppRegistered(result: AppRegistrationEntity) {
                            // The remote result is reported only after the local insert succeeds.
                            // An insert failure is reported as `onDataNotAvailable`, even though
                            // the remote fetch worked.
                            localDataSource.insert(result, object : InsertDataCallback {

                                override fun onSuccess() {
                                    callback.onAppRegistered(result)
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

                }

            }

            override fun onDataNotAvailable(error: DataError) {
                // With no local registration, this follows the same remote fetch and local insert
                // sequence as the mismatch branch above.
                remoteDataSource.get(appRegistration.registrationId, appRegistration.deviceId, object : AppRegistrationDataSource. Callback.Get{

                    override fun onAppRegistered(result: AppRegistrationEntity) {
                        localDataSource.insert(result, object : InsertDataCallback {

                            override fun onSuccess() {
                                callback.onAppRegistered(result)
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
            }

        })

    }

    /**
     * Hands the caller's callback straight to the local source, so no id check or remote lookup
     * happens.
     */
    override fun getLocalAppRegistration(callback: AppRegistrationDataSource. Callback.Get) {
        localDataSource.get(callback)
    }

    /**
     * Removes only the locally stored registration.
     */
    override fun deleteAppRegistration() {
        localDataSource.deleteAppRegistration()
    }

}
