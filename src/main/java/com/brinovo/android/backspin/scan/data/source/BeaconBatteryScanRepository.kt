/*
 * Combines the local store and the remote endpoint. Saving goes only to the local source.
 * Uploading chains getAll, upload and clear, and each step starts only from the previous step's
 * success callback. A DataError at any step ends the chain and reaches the caller. An empty store
 * therefore sends nothing and reports NO_LOCAL_BEACON_BATTERY_SCAN_FOUND.
 */
package com.brinovo.android.backspin.scan.data.source

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity

class BeaconBatteryScanRepository(private val remoteDataSource: BeaconBatteryScanDataSource.Remote,
                                  private val localDataSource: BeaconBatteryScanDataSource.Local)
    : BeaconBatteryScanDataSource {

    fun saveBeaconBatteryScans(beaconBatteryScans: List<BeaconBatteryScanEntity>, callback: OperationCallback) {
        localDataSource.save(beaconBatteryScans, object : OperationCallback {
            override fun onSuccess() {
                callback.onSuccess()
            }

            override fun onError(error: DataError) {
                callback.onError(error)
            }
        })
    }

    fun uploadBeaconBatteryScans(callback: OperationCallback) {
        localDataSource.getAll(object : DataCallback<List<BeaconBatteryScanEntity>> {
            override fun onSuccess(data: List<BeaconBatteryScanEntity>) {
                // The whole stored list goes out in one request, however many scans it holds.
                remoteDataSource.upload(data, object : OperationCallback {
                    override fun onSuccess() {
                        // Only the uploaded scans are cleared; scans saved since getAll stay
                        // for the next upload.
                        localDataSource.clear(data, object : ClearCallback {
                            override fun onSuccess() {
                                callback.onSuccess()
                            }
                        })
                    }

                    // A failed upload clears nothing, so the same scans are read again on the next
                    // upload.
                    override fun onError(error: DataError) {
                        callback.onError(error)
                    }
                })
            }

            override fun onError(error: DataError) {
                callback.onError(error)
            }
        })
    }

}
