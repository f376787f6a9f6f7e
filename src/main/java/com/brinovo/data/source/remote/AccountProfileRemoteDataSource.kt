/*
 * Reads, creates and updates the remote account profile over OkHttp by sending GET, POST or PUT to
 * one profile URL. Each call builds a fresh client from the shared builder and passes the request
 * to NetworkHelpers.executeRequest with three lambdas. The first two report a DataError through
 * onDataNotAvailable. The third parses the response body with Gson into an AccountProfileEntity
 * for onLoaded. The URL is concatenated from the imported placeholder constants.
 */
package com.brinovo.data.source.remote

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.ACCOUNT_ID_PLACEHOLDER
import com.brinovo.android.backspin.common.network.APP_ID_PLACEHOLDER
import com.brinovo.android.backspin.common.network.BACKSPIN_CONTENT_TYPE
import com.brinovo.android.backspin.common.network.BASE_URL_PLACEHOLDER
import com.brinovo.android.backspin.common.network.LANGUAGE_PLACEHOLDER
import com.brinovo.android.backspin.common.network.NetworkHelpers
import com.brinovo.data.entities.AccountProfileEntity
import com.brinovo.data.source.AccountProfileDataSource
import com.brinovo.data.source.GetCallback
import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class AccountProfileRemoteDataSource(private val clientBuilder: OkHttpClient.Builder,
                                     private val gson: Gson) : AccountProfileDataSource.Remote {

    override fun get(callback: AccountProfileDataSource.GetAccountCallback) {
        // ACCOUNT_ID_PLACEHOLDER appears twice, after the app id and again under accounts/. The
        // same string is rebuilt in create and save, so a path change must be made in all three.
        val url = BASE_URL_PLACEHOLDER + "v2/" + APP_ID_PLACEHOLDER + "/" + ACCOUNT_ID_PLACEHOLDER + "/android/accounts/" + ACCOUNT_ID_PLACEHOLDER + "/profile/" + LANGUAGE_PLACEHOLDER
        val request = Request.Builder()
                .url(url)
                .get()
                .build()

        // clientBuilder.build() runs on every request, so changes made to the shared builder
        // before a call apply to that call.
        NetworkHelpers.executeRequest(clientBuilder.build(), request,
                {
                    // Request Error
                    callback.onDataNotAvailable(DataError.IO_EXP_GET_REMOTE_ACCOUNT)
                }, {
            // Request Fail
            callback.onDataNotAvailable(DataError.NO_REMOTE_ACCOUNT_FOUND)
        }, {
            // Request Success
            val entity = gson.fromJson(it.charStream(), AccountProfileEntity::class.java)
            callback.onLoaded(entity)
        })
    }

    override fun create(callback: GetCallback<AccountProfileEntity>) {
        val url = BASE_URL_PLACEHOLDER + "v2/" + APP_ID_PLACEHOLDER + "/" + ACCOUNT_ID_PLACEHOLDER + "/android/accounts/" + ACCOUNT_ID_PLACEHOLDER + "/profile/" + LANGUAGE_PLACEHOLDER
        // The POST carries an empty body typed with BACKSPIN_CONTENT_TYPE, and the new profile
        // comes from the server's response.
        val request = Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse(BACKSPIN_CONTENT_TYPE), ""))
                .build()

        NetworkHelpers.executeRequest(clientBuilder.build(), request, {
            // Request Error
            callback.onDataNotAvailable(DataError.IO_EXP_CREATE_REMOTE_ACCOUNT)
        }, {
            // Request Fail
            callback.onDataNotAvailable(DataError.FAIL_TO_CREATE_ACCOUNT_REMOTE)
        }, {
            // Request Success
            val entity = gson.fromJson(it.charStream(), AccountProfileEntity::class.java)
            callback.onLoaded(entity)
        })
    }

    override fun save(accountProfile: AccountProfileEntity, callback: GetCallback<AccountProfileEntity>) {
        // The whole entity is serialized as the PUT body. onLoaded receives the entity parsed from
        // the response, not this argument.
        val json = gson.toJson(accountProfile)
        val url = BASE_URL_PLACEHOLDER + "v2/" + APP_ID_PLACEHOLDER + "/" + ACCOUNT_ID_PLACEHOLDER + "/android/accounts/" + ACCOUNT_ID_PLACEHOLDER + "/profile/" + LANGUAGE_PLACEHOLDER
        val request = Request.Builder()
                .url(url)
                .put(RequestBody.create(MediaType.parse(BACKSPIN_CONTENT_TYPE), json))
                .build()

        // The save-specific DataError values differ from those in get and create, so callers can
        // tell which operation failed.
        NetworkHelpers.executeRequest(clientBuilder.build(), request, {
            // Request Error
            callback.onDataNotAvailable(DataError.IO_EXP_SAVE_REMOTE_ACCOUNT)
        }, {
            // Request Fail
            callback.onDataNotAvailable(DataError.FAIL_TO_SAVE_ACCOUNT_REMOTE)
        }, {
            // Request Success
            val entity = gson.fromJson(it.charStream(), AccountProfileEntity::class.java)
            callback.onLoaded(entity)
        })
    }

    override fun delete() {
    }
}
