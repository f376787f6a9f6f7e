/*
 * Room access to the Beacon table, adding lookups and deletes by id or scope to the inherited
 * BaseDao methods.
 */
package com.brinovo.data.source.local.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brinovo.data.entities.BeaconEntity

/**
 * Data Access Object for the `Beacon` table.
 */
@Dao
interface BeaconDao : BaseDao<BeaconEntity> {

    @Query("DELETE FROM Beacon")
    fun deleteAllBeacons()

    @Query("DELETE FROM Beacon WHERE scopeId = :scopeId")
    fun deleteBeaconsByScopeId(scopeId: Int)

    @Query("SELECT * FROM Beacon")
    fun getAllBeacons(): List<BeaconEntity>

    /**
     * Returns null when no beacon has this id.
     */
    @Query("SELECT * FROM Beacon WHERE id = :beaconId")
    fun getBeaconById(beaconId: Int): BeaconEntity?

    @Query("SELECT * FROM Beacon WHERE scopeId = :scopeId")
    fun getBeaconsByScopeId(scopeId: Int): List<BeaconEntity>

    /**
     * REPLACE overwrites conflicting rows; the returned array holds one row id per input beacon.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBeacons(beacons: List<BeaconEntity>): LongArray
}
