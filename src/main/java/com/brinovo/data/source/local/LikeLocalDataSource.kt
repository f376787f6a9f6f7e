/*
 * Keeps each scope's likes as one serialized string in SharedPreferences under the key
 * connectionIdentifier_scopeId_likes, converting through Converters in both directions. save
 * writes the string and then reads it back through get, so the caller receives the list as stored
 * rather than the list it passed in.
 */
package com.brinovo.data.source.local

import android.content.SharedPreferences
import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.Converters
import com.brinovo.data.entities.LikeEntity
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.LikeDataSource

class LikeLocalDataSource(
    private val connectionIdentifier: String,
    private val sharedPreferences: SharedPreferences
) : LikeDataSource {

    override fun get(scopeId: Int, callback: GetCallback<in List<LikeEntity>>) {
        val converter = Converters()
        // The default is an empty list's toString(), so a missing key is parsed the same way as a
        // stored empty list.
        val likesString = sharedPreferences.getString(
            "${connectionIdentifier}_${scopeId}_likes",
            emptyList<LikeEntity>().toString()
        )!!
        val list = converter.likesFromString(likesString)
        if (list.isNotEmpty()) {
            callback.onLoaded(list)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_LIKES_FOUND)
        }
    }

    override fun save(
        scopeId: Int,
        likes: List<LikeEntity>,
        callback: GetCallback<in List<LikeEntity>>
    ) {
        sharedPreferences.edit()
            .putString("${connectionIdentifier}_${scopeId}_likes", Converters().fromLikes(likes))
            .apply()

        // Read the stored likes back to confirm the write
        get(scopeId, object : GetCallback<List<LikeEntity>> {
            override fun onLoaded(data: List<LikeEntity>) {
                callback.onLoaded(data)
            }

            // Saving an empty list makes get report no data, so that case is passed on as a
            // successful load of the empty list instead of a failure.
            override fun onDataNotAvailable(error: DataError) {
                if (likes.isEmpty()) {
                    callback.onLoaded(likes)
                } else {
                    callback.onDataNotAvailable(DataError.FAIL_TO_INSERT_LIKES)
                }
            }

        })
    }

    /**
     * clear() removes every key in these preferences, not only this connection's likes.
     */
    override fun delete() {
        sharedPreferences.edit().clear().apply()
    }

    override fun deleteByScopeId(scopeId: Int) {
        sharedPreferences.edit().remove("${connectionIdentifier}_${scopeId}_likes").apply()
    }
}
