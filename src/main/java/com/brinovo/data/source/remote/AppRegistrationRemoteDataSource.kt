/*
 * Sends the registration id and device id to the app-registration endpoint and reports the outcome
 * through the callback. The two ids go into a map that Gson turns into the JSON POST body.
 * NetworkHelpers.executeRequest runs the request on a client built from the injected builder. A
 * successful body is parsed into a result and wrapped together with the caller's ids. I/O
 * exceptions and error responses are reported as two different DataError values.
 */
package com.brinovo.data.source.remote

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.BACKSPIN_CONTENT_TYPE
import com.brinovo.android.backspin.common.network.BASE_URL_PLACEHOLDER
import com.brinovo.android.backspin.common.network.LANGUAGE_PLACEHOLDER
import com.brinovo.android.backspin.common.network.NetworkHelpers
import com.brinovo.data.entities.AppRegistrationEntity
import com.brinovo.data.entities.AppRegistrationResultEntity
import com.brinovo.data.source.AppRegistrationDataSource
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class AppRegistrationRemoteDataSource(val clientBuilder: OkHttpClient.Builder,
                                      val gson: Gson) : AppRegistrationDataSource.Remote {

    override fun get(regId: String?, deviceId: String, callback: AppRegistrationDataSource.Callback.Get) {

        // regId may be null, and whether its key then appears in the body depends on how the
        // injected Gson handles nulls.
        val params = mapOf("registrationId" to regId, "deviceId" to deviceId)
        val paramsBody = RequestBody.create(MediaType.parse(BACKSPIN_CONTENT_TYPE), gson.toJson(params))

        val request = Request.Builder()
                .url("${BASE_URL_PLACEHOLDER}v2/appregistration/android/$LANGUAGE_PLACEHOLDER")
                .post(paramsBody)
                .build()

        // A new client is built from the shared builder on every call.
        NetworkHelpers.executeRequest(clientBuilder.build(),
                request,
                onIOException = { callback.onDataNotAvailable(DataError.IO_EXP_GET_REMOTE_APP_REGISTRATION) },
                onResponseError = { callback.onDataNotAvailable(DataError.NO_REMOTE_APP_REGISTRATION_FOUND) },
                onResponse = {
                    val result = gson.fromJson(it.charStream(), AppRegistrationResultEntity::class.java)
                    callback.onAppRegistered(AppRegistrationEntity(regId, deviceId, result))
                })
    }

}
