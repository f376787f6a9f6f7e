/*
 * Room access to the NavigationGraph table, adding lookups and deletes by id or scope, plus a bulk
 * REPLACE insert, to the inherited BaseDao methods.
 */
package com.brinovo.data.source.local.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brinovo.data.entities.NavigationGraphEntity

/**
 * Data Access Object for the `NavigationGraph` table.
 */
@Dao
interface NavigationGraphDao : BaseDao<NavigationGraphEntity> {

    @Query("DELETE FROM NavigationGraph")
    fun deleteAllNavigationGraphs()

    /**
     * Clears only the given scope's graphs, leaving other scopes intact.
     */
    @Query("DELETE FROM NavigationGraph WHERE scopeId = :scopeId")
    fun deleteNavigationGraphsByScopeId(scopeId: Int)

    @Query("SELECT * FROM NavigationGraph")
    fun getAllNavigationGraphs(): List<NavigationGraphEntity>

    /**
     * Returns null when no graph has this id.
     */
    @Query("SELECT * FROM NavigationGraph WHERE id = :navigationGraphId")
    fun getNavigationGraphById(navigationGraphId: Int): NavigationGraphEntity?

    @Query("SELECT * FROM NavigationGraph WHERE scopeId = :scopeId")
    fun getNavigationGraphsByScopeId(scopeId: Int): List<NavigationGraphEntity>

    /**
     * REPLACE overwrites any conflicting row, and the array holds one row id per graph.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNavigationGraphs(navigationGraphs: List<NavigationGraphEntity>): LongArray
}
