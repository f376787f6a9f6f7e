/*
 * Local store for assets, asset zones, zone alarms and zone alerts kept in AssetDao, plus the
 * current user token kept in SharedPreferences under "bckspn_usertoken". Each read reports the
 * DAO's list or entity through a callback, or a specific DataError when the result is empty or
 * null. Each insert judges success only by whether the DAO's result is nonempty. The token guards
 * ownership of the data: storing a different token clears all four asset tables. updatePosition
 * writes first and then reads the asset back through getAsset.
 */
package com.brinovo.data.source.local

import android.content.SharedPreferences
import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.data.entities.AssetEntity
import com.brinovo.data.entities.AssetPositionEntity
import com.brinovo.data.entities.AssetZoneAlarmEntity
import com.brinovo.data.entities.AssetZoneAlertEntity
import com.brinovo.data.entities.AssetZoneEntity
import com.brinovo.data.source.AssetDataSource
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.data.source.local.dao.AssetDao

class AssetLocalDataSource(private val assetDao: AssetDao, private val sharedPreferences: SharedPreferences) : AssetDataSource.Local {

    override fun insertZones(zones: List<AssetZoneEntity>, callback: InsertDataCallback) {
        // An empty insert result from the DAO is reported as FAIL_TO_INSERT_ZONES. Any nonempty
        // result counts as success, whatever it contains.
        val insertResult = assetDao.insertZones(zones)
        if (insertResult.isNotEmpty()) {
            callback.onSuccess()
        } else {
            callback.onFailed(DataError.FAIL_TO_INSERT_ZONES)
        }
    }

    override fun insertAssets(assets: List<AssetEntity>, callback: InsertDataCallback) {
        // Follows the same nonempty-result rule as insertZones, with its own error code. The two
        // zone-alarm and zone-alert inserts below follow it too.
        val insertResult = assetDao.insertAssets(assets)
        if (insertResult.isNotEmpty()) {
            callback.onSuccess()
        } else {
            callback.onFailed(DataError.FAIL_TO_INSERT_ASSETS)
        }
    }

    override fun insertZoneAlarms(zoneAlarms: List<AssetZoneAlarmEntity>, callback: InsertDataCallback) {
        val insertResult = assetDao.insertZoneAlarms(zoneAlarms)
        if (insertResult.isNotEmpty()) {
            callback.onSuccess()
        } else {
            callback.onFailed(DataError.FAIL_TO_INSERT_ZONE_ALARMS)
        }
    }

    override fun insertZoneAlerts(zoneAlerts: List<AssetZoneAlertEntity>, callback: InsertDataCallback) {
        val insertResult = assetDao.insertZoneAlerts(zoneAlerts)
        if (insertResult.isNotEmpty()) {
            callback.onSuccess()
        } else {
            callback.onFailed(DataError.FAIL_TO_INSERT_ZONE_ALERTS)
        }
    }

    override fun updatePosition(assetId: String, position: AssetPositionEntity, callback: GetCallback<AssetEntity>) {
        // The asset is read back after the update, so the callback gets the stored state. If no
        // asset has this id, the callback receives NO_LOCAL_ASSET_FOUND.
        assetDao.updatePosition(assetId, position)
        getAsset(assetId, callback)
    }

    override fun getZones(rootVenueId: Int, callback: GetCallback<List<AssetZoneEntity>>) {
        val zones = assetDao.getZones(rootVenueId)
        // Callers never receive an empty list. No zones for the venue means NO_LOCAL_ZONES_FOUND.
        if (zones.isNotEmpty()) {
            callback.onLoaded(zones)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_ZONES_FOUND)
        }
    }

    override fun getAsset(assetId: String, callback: GetCallback<AssetEntity>) {
        val asset = assetDao.getAssetById(assetId)
        // A null from the DAO means no asset has this id.
        if (asset != null) {
            callback.onLoaded(asset)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_ASSET_FOUND)
        }
    }

    override fun getAssets(rootVenueId: Int, callback: GetCallback<List<AssetEntity>>) {
        val asset = assetDao.getAssets(rootVenueId)
        if (asset.isNotEmpty()) {
            callback.onLoaded(asset)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_ASSETS_FOUND)
        }
    }

    /**
     * This overload narrows the lookup to the given external ids. It shares NO_LOCAL_ASSETS_FOUND
     * with the venue-wide overload, so the error does not say which filter found nothing.
     */
    override fun getAssets(rootVenueId: Int, externalIds: List<String>, callback: GetCallback<List<AssetEntity>>) {
        val asset = assetDao.getAssets(rootVenueId, externalIds)
        if (asset.isNotEmpty()) {
            callback.onLoaded(asset)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_ASSETS_FOUND)
        }
    }

    override fun getZoneAlarms(rootVenueId: Int, callback: GetCallback<List<AssetZoneAlarmEntity>>) {
        val alarms = assetDao.getZoneAlarms(rootVenueId)
        if (alarms.isNotEmpty()) {
            callback.onLoaded(alarms)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_ZONE_ALARMS_FOUND)
        }
    }

    /**
     * This overload selects alarms by asset ids rather than by root venue, with the same
     * empty-list error.
     */
    override fun getZoneAlarms(assetIds: List<String>, callback: GetCallback<List<AssetZoneAlarmEntity>>) {
        val alarms = assetDao.getZoneAlarms(assetIds)
        if (alarms.isNotEmpty()) {
            callback.onLoaded(alarms)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_ZONE_ALARMS_FOUND)
        }
    }

    override fun getZoneAlerts(rootVenueId: Int, callback: GetCallback<List<AssetZoneAlertEntity>>) {
        val alerts = assetDao.getZoneAlerts(rootVenueId)
        if (alerts.isNotEmpty()) {
            callback.onLoaded(alerts)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_ZONE_ALERTS_FOUND)
        }
    }

    /**
     * This overload selects alerts by asset ids, and an empty result is reported as
     * NO_LOCAL_ZONE_ALERTS_FOUND.
     */
    override fun getZoneAlerts(assetIds: List<String>, callback: GetCallback<List<AssetZoneAlertEntity>>) {
        val alerts = assetDao.getZoneAlerts(assetIds)
        if (alerts.isNotEmpty()) {
            callback.onLoaded(alerts)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_ZONE_ALERTS_FOUND)
        }
    }

    override fun getUserToken(): String {
        // Returns "" rather than null when no token is stored.
        return sharedPreferences.getString("bckspn_usertoken", "").orEmpty()
    }

    override fun setUserToken(userToken: String) {
        // Example: the stored token is "a". Setting "b" stores "b" and clears all four tables.
        // Setting "a" again changes nothing. Setting "" when nothing is stored also matches the
        // default, so nothing is cleared.
        val currentUserToken = sharedPreferences.getString("bckspn_usertoken", "")
        if (userToken != currentUserToken) {
            // Remove asset data from local store if the previous user has changed.
            sharedPreferences.edit().putString("bckspn_usertoken", userToken).apply()
            // The tables are cleared after the new token is written.
            assetDao.deleteAllAssetZones()
            assetDao.deleteAllAssets()
            assetDao.deleteAllZoneAlarms()
            assetDao.deleteAllZoneAlerts()
        }
    }

    override fun deleteAssetData() {
        // This removes the token as well as the four tables. Afterwards, any non-empty token given
        // to setUserToken differs from "" and triggers another clear.
        sharedPreferences.edit().remove("bckspn_usertoken").apply()
        assetDao.deleteAllAssetZones()
        assetDao.deleteAllAssets()
        assetDao.deleteAllZoneAlarms()
        assetDao.deleteAllZoneAlerts()
    }

    override fun deleteAssets() {
        // Clears only the assets table. Zones, alarms, alerts and the token are kept.
        assetDao.deleteAllAssets()
    }

    override fun deleteZoneAlarms() {
        // Removes every zone alarm for every asset.
        assetDao.deleteAllZoneAlarms()
    }

    override fun deleteZoneAlarms(assetIds: List<String>) {
        // Removes only the alarms that belong to the given asset ids.
        assetDao.deleteZoneAlarms(assetIds)
    }
}
