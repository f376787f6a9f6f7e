/*
 * Fetches the crypto v2 key container for the account with a GET request and hands it to the
 * callback. The URL is built from base-URL, app-id and account-id placeholders and asks for
 * days=30. NetworkHelpers.executeRequest sends the request and routes the outcome to one of three
 * handlers. A successful body is parsed with Gson and a missing key list is replaced before
 * delivery. I/O exceptions and error responses map to separate DataError values.
 */
package com.brinovo.data.source.remote

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.ACCOUNT_ID_PLACEHOLDER
import com.brinovo.android.backspin.common.network.APP_ID_PLACEHOLDER
import com.brinovo.android.backspin.common.network.BASE_URL_PLACEHOLDER
import com.brinovo.android.backspin.common.network.NetworkHelpers
import com.brinovo.data.entities.CryptoV2KeyContainerEntity
import com.brinovo.data.source.CryptoV2KeyContainerDataSource
import com.brinovo.data.source.GetCallback
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request

class CryptoV2KeyContainerRemoteDataSource(val clientBuilder: OkHttpClient.Builder,
                                           val gson: Gson) : CryptoV2KeyContainerDataSource.Remote {

    override fun get(callback: GetCallback<CryptoV2KeyContainerEntity>) {

        // The account-id placeholder appears twice in the path, once after the app id and once
        // under accounts.
        val request = Request.Builder()
                .url("${BASE_URL_PLACEHOLDER}v2/" +
                        "$APP_ID_PLACEHOLDER/" +
                        "$ACCOUNT_ID_PLACEHOLDER/" +
                        "android/" +
                        "accounts/" +
                        "$ACCOUNT_ID_PLACEHOLDER/" +
                        "cryptov2keys?days=30")
                .get()
                .build()

        NetworkHelpers.executeRequest(clientBuilder.build(),
            request,
            onIOException = { callback.onDataNotAvailable(DataError.IO_EXP_GET_REMOTE_CRYPTO_V2_KEY) },
            onResponseError = { callback.onDataNotAvailable(DataError.NO_REMOTE_CRYPTO_V2_KEY_FOUND) },
            onResponse = {
                val result = gson.fromJson(it.charStream(), CryptoV2KeyContainerEntity::class.java)
                if (result.keys == null)
                    result.keys = emptyList()
                callback.onLoaded(result)
            })
    }
}
