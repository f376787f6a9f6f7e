/*
 * Defines the asset contract: assets, their positions, zones, zone alerts and zone alarms, each
 * scoped by a root venue id or by a list of asset ids. Local keeps the user token, and most Remote
 * calls take that token as an argument. The top-level API pairs force-flagged reads with getLocal*
 * reads that take no flag, and also exposes position updates and one bulk delete. All reads report
 * through GetCallback and all writes through InsertDataCallback.
 */
package com.brinovo.data.source

import com.brinovo.data.entities.AssetEntity
import com.brinovo.data.entities.AssetPositionEntity
import com.brinovo.data.entities.AssetZoneAlarmEntity
import com.brinovo.data.entities.AssetZoneAlertEntity
import com.brinovo.data.entities.AssetZoneEntity

interface AssetDataSource {

    interface Local {
        /**
         * The token stored here is the one the top-level API has no parameter for; Remote methods
         * receive it explicitly.
         */
        fun setUserToken(userToken: String)
        fun getUserToken(): String
        fun getAsset(assetId: String, callback: GetCallback<AssetEntity>)
        /**
         * The overload below narrows the same root venue to the given external ids.
         */
        fun getAssets(rootVenueId: Int, callback: GetCallback<List<AssetEntity>>)
        fun getAssets(rootVenueId: Int, externalIds: List<String>, callback: GetCallback<List<AssetEntity>>)
        fun insertAssets(assets: List<AssetEntity>, callback: InsertDataCallback)
        /**
         * Returns the updated asset through the callback, not just a success flag.
         */
        fun updatePosition(assetId: String, position: AssetPositionEntity, callback: GetCallback<AssetEntity>)
        fun getZones(rootVenueId: Int, callback: GetCallback<List<AssetZoneEntity>>)
        fun insertZones(zones: List<AssetZoneEntity>, callback: InsertDataCallback)
        fun getZoneAlerts(rootVenueId: Int, callback: GetCallback<List<AssetZoneAlertEntity>>)
        /**
         * Second overload selects by asset ids instead of by root venue.
         */
        fun getZoneAlerts(assetIds: List<String>, callback: GetCallback<List<AssetZoneAlertEntity>>)
        fun insertZoneAlerts(zoneAlerts: List<AssetZoneAlertEntity>, callback: InsertDataCallback)
        fun getZoneAlarms(rootVenueId: Int, callback: GetCallback<List<AssetZoneAlarmEntity>>)
        fun getZoneAlarms(assetIds: List<String>, callback: GetCallback<List<AssetZoneAlarmEntity>>)
        fun insertZoneAlarms(zoneAlarms: List<AssetZoneAlarmEntity>, callback: InsertDataCallback)
        /**
         * Four delete methods: assets only, all zone alarms, zone alarms for given asset ids, and
         * deleteAssetData for the whole set; none reports an outcome.
         */
        fun deleteAssets()
        fun deleteZoneAlarms()
        fun deleteZoneAlarms(assetIds: List<String>)
        fun deleteAssetData()
    }

    interface Remote {
        /**
         * Remote reads take the user token as the first argument, except getZones, which has no
         * token parameter.
         */
        fun getAssets(userToken: String, rootVenueId: Int, callback: GetCallback<List<AssetEntity>>)
        fun getAssets(userToken: String, rootVenueId: Int, externalIds: List<String>, callback: GetCallback<List<AssetEntity>>)
        fun getZones(rootVenueId: Int, callback: GetCallback<List<AssetZoneEntity>>)
        fun getZoneAlerts(
            userToken: String,
            rootVenueId: Int,
            callback: GetCallback<List<AssetZoneAlertEntity>>
        )

        /**
         * Unlike the other remote reads, this one also filters by a list of asset ids.
         */
        fun getZoneAlarms(
            userToken: String,
            rootVenueId: Int,
            assetIds: List<String>,
            callback: GetCallback<List<AssetZoneAlarmEntity>>
        )
    }

    /**
     * Sets the token for the data source as a whole; none of the methods below takes it directly.
     */
    fun setUserToken(userToken: String)

    /**
     * force is passed through by the caller; getLocalAssets below takes no such flag.
     */
    fun getAssets(
        force: Boolean,
        rootVenueId: Int,
        callback: GetCallback<List<AssetEntity>>
    )

    fun getAssets(
        force: Boolean,
        rootVenueId: Int,
        externalIds: List<String>,
        callback: GetCallback<List<AssetEntity>>
    )

    /**
     * No rootVenueId-only local overload is exposed here, only the one filtered by external ids.
     */
    fun getLocalAssets(rootVenueId: Int, externalIds: List<String>, callback: GetCallback<List<AssetEntity>>)
    fun getLocalZoneAlerts(rootVenueId: Int, callback: GetCallback<List<AssetZoneAlertEntity>>)
    fun getLocalZoneAlerts(assetIds: List<String>, callback: GetCallback<List<AssetZoneAlertEntity>>)
    fun getLocalZoneAlarms(rootVenueId: Int, callback: GetCallback<List<AssetZoneAlarmEntity>>)
    fun getLocalZoneAlarms(assetIds: List<String>, callback: GetCallback<List<AssetZoneAlarmEntity>>)
    fun getLocalAsset(assetId: String, callback: GetCallback<AssetEntity>)
    fun getZones(force: Boolean, rootVenueId: Int, callback: GetCallback<List<AssetZoneEntity>>)
    fun getLocalZones(rootVenueId: Int, callback: GetCallback<List<AssetZoneEntity>>)
    /**
     * Takes a single alert, while Local.insertZoneAlerts takes a list.
     */
    fun saveZoneAlerts(zoneAlert: AssetZoneAlertEntity, callback: InsertDataCallback)
    fun getZoneAlerts(force: Boolean, rootVenueId: Int, callback: GetCallback<List<AssetZoneAlertEntity>>)
    fun getZoneAlarms(
        force: Boolean,
        rootVenueId: Int,
        assetIds: List<String>,
        callback: GetCallback<List<AssetZoneAlarmEntity>>
    )

    /**
     * Reports the changed asset back through the callback.
     */
    fun updatePosition(
        assetId: String,
        position: AssetPositionEntity,
        callback: GetCallback<AssetEntity>
    )
    fun deleteAssetData()
}
