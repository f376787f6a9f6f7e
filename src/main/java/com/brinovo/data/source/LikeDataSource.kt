/*
 * Defines the likes contract per scope: a Remote side that saves and fetches lists, and a
 * top-level API that also deletes, for all scopes or for one.
 */
package com.brinovo.data.source

import com.brinovo.data.entities.LikeEntity

interface LikeDataSource {

    interface Remote {
        /**
         * The save callback receives a list of likes.
         */
        fun save(scopeId: Int, likes: List<LikeEntity>, callback: GetCallback<List<LikeEntity>>)
        fun get(scopeId: Int, callback: GetCallback<List<LikeEntity>>)
    }

    fun save(scopeId: Int, likes: List<LikeEntity>, callback: GetCallback<List<LikeEntity>>)
    fun get(scopeId: Int, callback: GetCallback<List<LikeEntity>>)
    fun delete()
    fun deleteByScopeId(scopeId: Int)
}
