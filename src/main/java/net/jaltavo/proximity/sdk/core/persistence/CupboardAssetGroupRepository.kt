/*
 * Reads and replaces asset uuids, asset groups and their beacons in Cupboard tables. Each save
 * method first clears its tables and then inserts the given rows, so a save replaces the stored
 * data rather than merging with it. The lookups turn rows into AssetGroup and AssetGroupBeacon
 * objects and use !! to require the columns they copy. Stored uuids are lowercased, and lookups
 * compare uuids exactly.
 */
package net.jaltavo.proximity.sdk.core.persistence

import net.jaltavo.proximity.sdk.core.bus.asset.AssetGroup
import net.jaltavo.proximity.sdk.core.bus.asset.AssetGroupBeacon
import net.jaltavo.proximity.sdk.core.common.DistanceClass
import net.jaltavo.proximity.sdk.core.di.CoreComponentHolder
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAssetGroup
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAssetGroupBeacon
import net.jaltavo.proximity.sdk.core.persistence.dao.DbAssetUuid
import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.CupboardDatabase
import java.util.HashSet
import javax.inject.Inject

class CupboardAssetGroupRepository : AssetGroupRepository {
  @Inject lateinit var logger: ProximityLogger
  @Inject lateinit var database: CupboardDatabase
  @Inject lateinit var cupboard: Cupboard

  private val TAG = CupboardAssetGroupRepository::class.java.simpleName

  init {
    CoreComponentHolder.getComponent().inject(this)
  }

  override fun findAssetGroupIdByUuid(uuid: String): Long? {
    // get() returns the first row whose uuid equals the argument, or null. Because saveAssetUuids
    // stores lowercase uuids, callers must pass a lowercase uuid for this to match.
    val assetUuid = cupboard.withDatabase(database).query(DbAssetUuid::class.java).withSelection("uuid = ?", uuid).get()
    return assetUuid?._id
  }

  override fun getAllAssetUuids(): Set<String> {
    val uuids = HashSet<String>()
    cupboard.withDatabase(database).query(DbAssetUuid::class.java).list().forEach {
      // Rows with a null uuid are skipped, and the set collapses duplicate uuids.
      if (it.uuid != null)
        uuids.add(it.uuid!!)
    }
    return uuids
  }

  override fun getAssetGroup(beaconId: Long): AssetGroup? {
    // This is a two-step lookup: the beacon row by its id, then the group it points to. The result
    // is null if the beacon is missing, has no group id, or points to a group that is missing.
    val beacon = cupboard.withDatabase(database).get(DbAssetGroupBeacon::class.java, beaconId)
    if (beacon != null && beacon.asset_group_id != null) {
      val assetGroup = cupboard.withDatabase(database).get(DbAssetGroup::class.java, beacon.asset_group_id!!)
      if (assetGroup != null) {
        return AssetGroup(
            id = assetGroup._id!!,
            name = assetGroup.name!!,
            minimumDistanceClass = DistanceClass.valueOf(assetGroup.minimumDistanceClass!!)
        )
      }
    }
    return null
  }

  override fun findBeacon(uuid: String, major: Int, minor: Int): AssetGroupBeacon? {
    // Major and minor are bound as strings, so uuid "abc" with major 1 and minor 2 is queried with
    // the arguments "abc", "1" and "2". Only the first matching row is used.
    val dbBeacon = cupboard.withDatabase(database).query(DbAssetGroupBeacon::class.java)
        .withSelection("uuid = ? AND major = ? AND minor = ?", uuid, major.toString(), minor.toString())
        .get()

    if (dbBeacon != null) {
      // Every threshold column must be non-null, or the !! throws.
      return AssetGroupBeacon(
          id = dbBeacon._id!!,
          uuid = dbBeacon.uuid!!,
          major = dbBeacon.major!!,
          minor = dbBeacon.minor!!,
          outsideToFar = dbBeacon.outsideToFar!!,
          farToNear = dbBeacon.farToNear!!,
          nearToImmediate = dbBeacon.nearToImmediate!!,
          immediateToNear = dbBeacon.immediateToNear!!,
          nearToFar = dbBeacon.nearToFar!!
      )
    }
    return null
  }

  override fun saveAssetUuids(uuids: List<DbAssetUuid>) {
    // A null selection deletes every row, so passing an empty list leaves the table empty.
    cupboard.withDatabase(database).delete(DbAssetUuid::class.java, null)
    for (uuid in uuids) {
      // The caller's objects are changed in place, so the lowercase uuid is visible to the caller
      // after saving.
      uuid.uuid = uuid.uuid?.lowercase()
      cupboard.withDatabase(database).put(uuid)
    }

    logger.trace(TAG, "added %d asset uuid(s) to database", uuids.size)
  }

  override fun saveAssetGroups(assetGroups: List<DbAssetGroup>) {
    cupboard.withDatabase(database).delete(DbAssetGroup::class.java, null)
    // Both tables are cleared, so beacons that belong to none of the passed groups are dropped.
    cupboard.withDatabase(database).delete(DbAssetGroupBeacon::class.java, null)

    for (assetGroup in assetGroups) {
      cupboard.withDatabase(database).put(assetGroup)
      // Each group is written before its beacons, and every put is a separate write.
      for (beacon in assetGroup.beacons) {
        cupboard.withDatabase(database).put(beacon)
      }
    }

    logger.trace(TAG, "added %d DbAssetGroup to database", assetGroups.size)
  }
}
