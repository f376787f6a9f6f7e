/*
 * Room access to the RootVenue table: reads all rows, one row by id, or one row by ownScopeId,
 * deletes by scopeId or everything, and bulk-inserts with replacement.
 */
package com.brinovo.data.source.local.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brinovo.data.entities.RootVenueEntity

@Dao
interface RootVenueDao : BaseDao<RootVenueEntity> {

    @Query("SELECT * FROM RootVenue")
    fun getAllRootVenues(): List<RootVenueEntity>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM RootVenue WHERE id = :venueId")
    fun getRootVenuesById(venueId: Int): RootVenueEntity?

    @Query("SELECT * FROM RootVenue WHERE ownScopeId = :ownScopeId")
    fun getRootVenueByOwnScopeId(ownScopeId: Int): RootVenueEntity?

    @Query("DELETE FROM RootVenue WHERE scopeId = :scopeId")
    fun deleteRootVenuesByScopeId(scopeId: Int)

    @Query("DELETE FROM RootVenue")
    fun deleteAllRootVenues()

    /**
     * An existing row with the same key is overwritten, and one row id comes back per entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRootVenues(venues: List<RootVenueEntity>): LongArray
}
