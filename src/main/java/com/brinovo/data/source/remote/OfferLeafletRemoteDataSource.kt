/*
 * Loads and stores one OfferLeafletEntity per scope id through a single REST URL, using GET to
 * read and POST to write. Both methods build a new OkHttpClient from the shared builder and pass
 * three handlers to NetworkHelpers.executeRequest. Two handlers map to separate DataError codes
 * and the third deserialises the body. Outcomes reach the caller only through the GetCallback.
 */
package com.brinovo.data.source.remote

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.ACCOUNT_ID_PLACEHOLDER
import com.brinovo.android.backspin.common.network.APP_ID_PLACEHOLDER
import com.brinovo.android.backspin.common.network.BACKSPIN_CONTENT_TYPE
import com.brinovo.android.backspin.common.network.BASE_URL_PLACEHOLDER
import com.brinovo.android.backspin.common.network.LANGUAGE_PLACEHOLDER
import com.brinovo.android.backspin.common.network.NetworkHelpers
import com.brinovo.data.entities.OfferLeafletEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.OfferLeafletDataSource
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Same layout as the likes URL but ending in offerleaflet; scopeId 5 fills %s to give
 * ".../offerleaflet/5/" plus the language placeholder.
 */
private val LEAFLET_URL =
        "${BASE_URL_PLACEHOLDER}v2/$APP_ID_PLACEHOLDER/$ACCOUNT_ID_PLACEHOLDER/android/accounts/" +
                "$ACCOUNT_ID_PLACEHOLDER/offerleaflet/%s/$LANGUAGE_PLACEHOLDER"

class OfferLeafletRemoteDataSource(private val clientBuilder: OkHttpClient.Builder,
                                   private val gson: Gson)
    : OfferLeafletDataSource.Remote {

    override fun get(scopeId: Int, callback: GetCallback<in OfferLeafletEntity>) {
        val request = Request.Builder()
                .url(LEAFLET_URL.format(scopeId))
                .get()
                .build()
        NetworkHelpers.executeRequest(clientBuilder.build(), request,
                { callback.onDataNotAvailable(DataError.IO_EXP_GET_REMOTE_LEAFLETS) },
                { callback.onDataNotAvailable(DataError.NO_REMOTE_LEAFLETS_FOUND) },
                {
                    // The whole body maps straight onto OfferLeafletEntity, with no wrapper
                    // object, unlike the likes response.
                    val result = gson.fromJson(it.charStream(), OfferLeafletEntity::class.java)
                    callback.onLoaded(result)
                })
    }

    override fun save(scopeId: Int, offerLeaflet: OfferLeafletEntity,
                      callback: GetCallback<in OfferLeafletEntity>) {
        // The content type comes only from the body's MediaType; no separate Content-Type header
        // is added here.
        val request = Request.Builder()
                .url(LEAFLET_URL.format(scopeId))
                .post(RequestBody.create(MediaType.parse(BACKSPIN_CONTENT_TYPE),
                        gson.toJson(offerLeaflet)))
                .build()
        NetworkHelpers.executeRequest(clientBuilder.build(), request,
                { callback.onDataNotAvailable(DataError.IO_EXP_SAVE_REMOTE_LEAFLETS) },
                { callback.onDataNotAvailable(DataError.FAIL_TO_SAVE_LEAFLETS_REMOTE) },
                {
                    // The leaflet passed to the callback is the one the server returns after
                    // saving, not the offerLeaflet argument.
                    val result = gson.fromJson(it.charStream(), OfferLeafletEntity::class.java)
                    callback.onLoaded(result)
                })
    }

}
