/*
 * Fetches and posts a user's likes for a numbered scope over HTTP, turning JSON responses into
 * LikeEntity lists. Both calls fill the scope id into one shared URL template. Each call builds a
 * fresh OkHttpClient from the injected builder and hands the request to
 * NetworkHelpers.executeRequest with three handlers: two report distinct DataError codes and the
 * third parses the body. Results and errors are delivered only through the GetCallback.
 */
package com.brinovo.data.source.remote

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.ACCOUNT_ID_PLACEHOLDER
import com.brinovo.android.backspin.common.network.APP_ID_PLACEHOLDER
import com.brinovo.android.backspin.common.network.BACKSPIN_CONTENT_TYPE
import com.brinovo.android.backspin.common.network.BASE_URL_PLACEHOLDER
import com.brinovo.android.backspin.common.network.LANGUAGE_PLACEHOLDER
import com.brinovo.android.backspin.common.network.NetworkHelpers
import com.brinovo.data.entities.LikeEntity
import com.brinovo.data.entities.LikeResponseEntity
import com.brinovo.data.entities.LikeableEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.LikeDataSource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * The %s slot takes the scope id through String.format, so scopeId 42 gives ".../likeables/42/"
 * followed by the language placeholder; the placeholder constants stay in the string as they are.
 */
private val LIKES_PATH =
        "${BASE_URL_PLACEHOLDER}v2/$APP_ID_PLACEHOLDER/$ACCOUNT_ID_PLACEHOLDER/android/accounts/" +
                "$ACCOUNT_ID_PLACEHOLDER/likeables/%s/$LANGUAGE_PLACEHOLDER"

class LikeRemoteDataSource(private val clientBuilder: OkHttpClient.Builder,
                           private val gson: Gson)
    : LikeDataSource.Remote {

    /**
     * The first handler reports the IO-style get error and the second reports that no likes were
     * found, so callers can tell the two apart.
     */
    override fun get(scopeId: Int, callback: GetCallback<in List<LikeEntity>>) {
        val request = Request.Builder()
                .url(LIKES_PATH.format(scopeId))
                .get()
                .build()
        NetworkHelpers.executeRequest(clientBuilder.build(), request,
                { callback.onDataNotAvailable(DataError.IO_EXP_GET_REMOTE_LIKES) },
                { callback.onDataNotAvailable(DataError.NO_REMOTE_LIKES_FOUND) },
                {
                    // The body is read as a LikeResponseEntity wrapper, and only each dto's link
                    // is kept, so the callback gets a flat list in the wrapper's order.
                    val likes = (gson.fromJson<Any>(it.charStream(), object :
                            TypeToken<LikeResponseEntity>() {}.type) as LikeResponseEntity)
                            .dtos
                            .map { it.link }
                    callback.onLoaded(likes)
                })
    }

    /**
     * Each like is wrapped in a LikeableEntity before serialising, so the posted JSON is an array
     * of those wrappers rather than raw LikeEntity objects.
     */
    override fun save(scopeId: Int, likes: List<LikeEntity>, callback: GetCallback<in List<LikeEntity>>) {
        val request = Request.Builder()
                .url(LIKES_PATH.format(scopeId))
                .post(RequestBody.create(MediaType.parse(BACKSPIN_CONTENT_TYPE),
                        likes.map { LikeableEntity(it) }.let { gson.toJson(it) }))
                .header("Content-Type", BACKSPIN_CONTENT_TYPE)
                .build()
        NetworkHelpers.executeRequest(clientBuilder.build(), request,
                { callback.onDataNotAvailable(DataError.IO_EXP_SAVE_REMOTE_LIKES) },
                { callback.onDataNotAvailable(DataError.FAIL_TO_SAVE_LIKES_REMOTE) },
                {
                    // The save response is parsed exactly like get, so the callback receives the
                    // likes as the server returns them, not the list that was sent.
                    val savedLikes = (gson.fromJson<Any>(it.charStream(), object :
                            TypeToken<LikeResponseEntity>() {}.type) as LikeResponseEntity)
                            .dtos
                            .map { it.link }
                    callback.onLoaded(savedLikes)
                })
    }
}
