package com.brinovo.android.backspin.scan.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity

@Dao
interface BeaconBatteryScanDao {

    /**
     * Loads the whole table in one call, on the caller's thread.
     */
    @Query("SELECT * FROM BeaconScan")
    fun getAll(): List<BeaconBatteryScanEntity>

    /**
     * Rows with a conflicting key are replaced; the returned array holds one row id per input
     * entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(beaconBatteryScans: List<BeaconBatteryScanEntity>): LongArray

    /**
     * Deletes the row only if it still holds the scan taken at utcTS, so a newer scan of the same
     * beacon stays.
     */
    @Query("DELETE FROM BeaconScan WHERE uuid = :uuid AND major = :major AND minor = :minor AND utcTS = :utcTS")
    fun delete(uuid: String, major: Int, minor: Int, utcTS: Long)

    @Query("DELETE FROM BeaconScan")
    fun deleteAll()

}
