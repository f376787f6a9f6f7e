/*
 * Room access to the Level table, with lookups by id, by scope, or by scope plus level number,
 * along with scoped and full deletes.
 */
package com.brinovo.data.source.local.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brinovo.data.entities.LevelEntity

/**
 * Data Access Object for the `Level` table.
 */
@Dao
interface LevelDao : BaseDao<LevelEntity> {

    @Query("DELETE FROM Level")
    fun deleteAllLevels()

    /**
     * Clears only the given scope's levels.
     */
    @Query("DELETE FROM Level WHERE scopeId = :scopeId")
    fun deleteLevelsByScopeId(scopeId: Int)

    @Query("SELECT * FROM Level")
    fun getAllLevels(): List<LevelEntity>

    /**
     * Returns null when no level has this id.
     */
    @Query("SELECT * FROM Level WHERE id = :levelId")
    fun getLevelById(levelId: Int): LevelEntity?

    @Query("SELECT * FROM Level WHERE scopeId = :scopeId")
    fun getLevelsByScopeId(scopeId: Int): List<LevelEntity>

    /**
     * Matches on both scope and level number. Returns null when that scope has no such level, and
     * the first matching row if several match.
     */
    @Query("SELECT * FROM Level WHERE scopeId = :scopeId AND levelNumber = :levelNumber")
    fun getScopeLevelByNumber(scopeId: Int, levelNumber: Int): LevelEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLevels(levels: List<LevelEntity>): LongArray
}
