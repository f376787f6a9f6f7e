/*
 * Room queries over the Asset, AssetZone, AssetZoneAlarm and AssetZoneAlert tables. Each table is
 * read by rootVenueId, and alarms and alerts can also be read by a list of asset ids. Writes are
 * REPLACE inserts that overwrite conflicting rows. Each table is cleared by its own delete-all
 * call, so wiping all asset data takes four calls.
 */
package com.brinovo.data.source.local.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.brinovo.data.entities.AssetEntity
import com.brinovo.data.entities.AssetPositionEntity
import com.brinovo.data.entities.AssetZoneAlarmEntity
import com.brinovo.data.entities.AssetZoneAlertEntity
import com.brinovo.data.entities.AssetZoneEntity

@Dao
interface AssetDao {

    @Query("SELECT * FROM Asset WHERE rootVenueId = :rootVenueId")
    fun getAssets(rootVenueId: Int): List<AssetEntity>

    /**
     * Returns only assets of the root venue whose externalId is in the list; an empty list matches
     * nothing.
     */
    @Query("SELECT * FROM Asset WHERE rootVenueId = :rootVenueId AND externalId IN (:externalIds)")
    fun getAssets(rootVenueId: Int, externalIds: List<String>): List<AssetEntity>

    /**
     * Returns null when no asset has this id.
     */
    @Query("SELECT * FROM Asset WHERE id = :id")
    fun getAssetById(id: String): AssetEntity?

    @Query("SELECT * FROM AssetZone WHERE rootVenueId = :rootVenueId")
    fun getZones(rootVenueId: Int): List<AssetZoneEntity>

    @Query("SELECT * FROM AssetZoneAlarm WHERE rootVenueId = :rootVenueId")
    fun getZoneAlarms(rootVenueId: Int): List<AssetZoneAlarmEntity>

    /**
     * Matches by asset id alone, across all root venues.
     */
    @Query("SELECT * FROM AssetZoneAlarm WHERE assetId IN (:assetIds)")
    fun getZoneAlarms(assetIds: List<String>): List<AssetZoneAlarmEntity>

    @Query("SELECT * FROM AssetZoneAlert WHERE rootVenueId = :rootVenueId")
    fun getZoneAlerts(rootVenueId: Int): List<AssetZoneAlertEntity>

    @Query("SELECT * FROM AssetZoneAlert WHERE assetId IN (:assetIds)")
    fun getZoneAlerts(assetIds: List<String>): List<AssetZoneAlertEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAssets(assets: List<AssetEntity>): LongArray

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertZones(zones: List<AssetZoneEntity>): LongArray

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertZoneAlarms(zoneAlarms: List<AssetZoneAlarmEntity>): LongArray

    /**
     * Removes only the alarms of the listed assets, leaving other alarms for the same venue in
     * place.
     */
    @Query("DELETE FROM AssetZoneAlarm WHERE assetId IN (:assetIds)")
    fun deleteZoneAlarms(assetIds: List<String>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertZoneAlerts(zoneAlerts: List<AssetZoneAlertEntity>): LongArray

    /**
     * Changes only the position column of one asset, and an unknown id updates nothing. Binding an
     * AssetPositionEntity as a query argument requires a Room type converter for that type.
     */
    @Query("UPDATE Asset SET position = :position WHERE id = :id")
    fun updatePosition(id: String, position: AssetPositionEntity)

    @Query("DELETE FROM Asset")
    fun deleteAllAssets()

    @Query("DELETE FROM AssetZone")
    fun deleteAllAssetZones()

    @Query("DELETE FROM AssetZoneAlarm")
    fun deleteAllZoneAlarms()

    @Query("DELETE FROM AssetZoneAlert")
    fun deleteAllZoneAlerts()
}
