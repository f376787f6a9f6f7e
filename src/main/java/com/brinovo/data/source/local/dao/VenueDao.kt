/*
 * Room access to the Venue table: reads rows all at once, per scopeId, per scopeId and venueType,
 * or by id, with scoped or full deletes and a replacing bulk insert.
 */
package com.brinovo.data.source.local.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brinovo.data.entities.VenueEntity

@Dao
interface VenueDao : BaseDao<VenueEntity> {

    @Query("SELECT * FROM Venue")
    fun getAllVenues(): List<VenueEntity>

    @Query("SELECT * FROM Venue WHERE scopeId = :scopeId")
    fun getVenuesByScopeId(scopeId: Int): List<VenueEntity>

    /**
     * Both conditions must match, and type is compared as an exact string against venueType, so an
     * unknown type just yields an empty list.
     */
    @Query("SELECT * FROM Venue WHERE scopeId = :scopeId AND venueType = :type")
    fun getScopeVenuesByType(scopeId: Int, type: String): List<VenueEntity>

    @Query("SELECT * FROM Venue WHERE id = :venueId")
    fun getVenueById(venueId: Int): VenueEntity?

    @Query("DELETE FROM Venue WHERE scopeId = :scopeId")
    fun deleteVenuesByScopeId(scopeId: Int)

    @Query("DELETE FROM Venue")
    fun deleteAllVenues()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVenues(venues: List<VenueEntity>): LongArray
}
