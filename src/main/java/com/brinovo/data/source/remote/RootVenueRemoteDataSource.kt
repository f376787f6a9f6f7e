/*
 * Fetches the root venues changed since a last-modified stamp and passes the parsed RootVenues or
 * an error to a GetCallback. getAll builds a GET request whose URL is assembled from the network
 * placeholder constants plus the stamp as the modifiedAt query value. It then hands the request to
 * NetworkHelpers.executeRequest on a client freshly built from clientBuilder.
 */
package com.brinovo.data.source.remote

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.BASE_URL_PLACEHOLDER
import com.brinovo.android.backspin.common.network.ACCOUNT_ID_PLACEHOLDER
import com.brinovo.android.backspin.common.network.APP_ID_PLACEHOLDER
import com.brinovo.android.backspin.common.network.LANGUAGE_PLACEHOLDER
import com.brinovo.android.backspin.common.network.NetworkHelpers
import com.brinovo.data.entities.RootVenues
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.RootVenueDataSource
import com.google.gson.Gson

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Implementation of [RootVenueDataSource.Remote]. Builds a client from the [OkHttpClient.Builder]
 * and asks [NetworkHelpers] for the data.
 */
internal class RootVenueRemoteDataSource constructor(
    val clientBuilder: OkHttpClient.Builder,
    val gson: Gson
) : RootVenueDataSource.Remote {

    override fun getAll(lastModified: String, callback: GetCallback<RootVenues>) {
        val request = Request.Builder()
                .url("${BASE_URL_PLACEHOLDER}v2/$APP_ID_PLACEHOLDER/$ACCOUNT_ID_PLACEHOLDER/android/rootvenues/$LANGUAGE_PLACEHOLDER?modifiedAt=$lastModified")
                .get()
                .build()
        // The first two lambdas report the IO and not-found error codes; the third parses the
        // response body into RootVenues with gson.
        NetworkHelpers.executeRequest(clientBuilder.build(), request,
            {
                callback.onDataNotAvailable(DataError.IO_EXP_GET_REMOTE_ROOT_VENUES)
            },
            {
                callback.onDataNotAvailable(DataError.NO_REMOTE_ROOT_VENUES_FOUND)
            },
            {
                callback.onLoaded(gson.fromJson(it.charStream(), RootVenues::class.java))
            }
        )
    }
}
