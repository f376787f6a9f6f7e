/*
 * Uploads scans as one JSON array, serialized with Gson, in a POST to the battery-state report
 * path on the configured host. authKey is sent as the Authorization header value exactly as given.
 * The actual call and its outcome handling belong to NetworkHelpers.executeRequest.
 */
package com.brinovo.android.backspin.scan.data.source

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.NetworkHelpers
import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class BeaconBatteryScanRemoteDataSource(private val client: OkHttpClient,
                                        private val gson: Gson,
                                        private val host: String,
                                        private val authKey: String)
    : BeaconBatteryScanDataSource.Remote {

    override fun upload(beaconBatteryScans: List<BeaconBatteryScanEntity>, callback: OperationCallback) {
        val mediaType = MediaType.parse("application/json;charset=UTF-8")
        val requestBody = RequestBody.create(mediaType, gson.toJson(beaconBatteryScans))
        val request = Request.Builder()
                .url("$host/reports/v1/beacons/battery-state")
                .header("Authorization", authKey)
                .post(requestBody)
                .build()
        // The three lambdas map the helper's outcomes to IO_EXP_UPLOAD_BEACON_BATTERY_SCANS,
        // FAIL_TO_UPLOAD_BEACON_BATTERY_SCANS, or success.
        NetworkHelpers.executeRequest(
                client,
                request,
                { callback.onError(DataError.IO_EXP_UPLOAD_BEACON_BATTERY_SCANS) },
                { callback.onError(DataError.FAIL_TO_UPLOAD_BEACON_BATTERY_SCANS) },
                { callback.onSuccess() }
        )
    }

}
