/*
 * Room access to the VenueCategory table: reads all rows, one scopeId's rows, or one row by id,
 * deletes by scopeId or everything, and bulk-inserts, replacing rows whose key already exists.
 */
package com.brinovo.data.source.local.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brinovo.data.entities.VenueCategoryEntity

@Dao
interface VenueCategoryDao : BaseDao<VenueCategoryEntity> {

    @Query("SELECT * FROM VenueCategory")
    fun getAllVenueCategories(): List<VenueCategoryEntity>

    @Query("SELECT * FROM VenueCategory WHERE scopeId = :scopeId")
    fun getVenueCategoriesByScopeId(scopeId: Int): List<VenueCategoryEntity>

    /**
     * Yields null rather than throwing when the id is absent.
     */
    @Query("SELECT * FROM VenueCategory WHERE id = :venueCategoryId")
    fun getVenueCategoryById(venueCategoryId: Int): VenueCategoryEntity?

    @Query("DELETE FROM VenueCategory WHERE scopeId = :scopeId")
    fun deleteVenueCategoriesByScopeId(scopeId: Int)

    @Query("DELETE FROM VenueCategory")
    fun deleteAllVenueCategories()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVenueCategories(venueCategories: List<VenueCategoryEntity>): LongArray
}
