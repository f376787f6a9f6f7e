/*
 * Defines local storage for levels keyed by scope id: reads by id, by level number within a scope,
 * by scope or for all, per-scope insert and delete, and a last-modified string.
 */
package com.brinovo.data.source

import com.brinovo.data.entities.LevelEntity
import com.brinovo.data.entities.Levels

interface LevelDataSource {

    interface Local {
        fun getLevelById(id: Int, callback: GetCallback<LevelEntity>)
        /**
         * A level number only identifies a level together with its scopeId.
         */
        fun getLevelByNumber(scopeId: Int, levelNumber: Int, callback: GetCallback<LevelEntity>)
        fun getLevelsByScopeId(scopeId: Int, callback: GetCallback<Levels>)
        fun insertLevels(scopeId: Int, entities: Levels, callback: InsertDataCallback)
        fun deleteLevelsByScopeId(scopeId: Int)
        fun getLevelLastModified(scopeId: Int, callback: GetCallback<String>)
        fun getAll(callback: GetCallback<List<LevelEntity>>)
        fun deleteLevels()
    }
}
