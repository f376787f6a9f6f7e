/*
 * Declares lookups and bulk saves for asset groups, their beacons and asset uuids. Lookups that
 * can find nothing return a nullable type, and the save methods take database rows rather than
 * domain types.
 */
package net.jaltavo.proximity.sdk.core.persistence

import net.jaltavo.proximity.sdk.core.bus.asset.AssetGroup
import net.jaltavo.proximity.sdk.core.bus.asset.AssetGroupBeacon
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAssetGroup
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAssetUuid

interface AssetGroupRepository {
  fun findAssetGroupIdByUuid(uuid: String): Long?
  fun getAllAssetUuids(): Set<String>
  fun getAssetGroup(beaconId: Long): AssetGroup?
  fun findBeacon(uuid: String, major: Int, minor: Int): AssetGroupBeacon?
  fun saveAssetUuids(uuids: List<DbAssetUuid>)
  fun saveAssetGroups(assetGroups: List<DbAssetGroup>)
}
