/*
 * Caches beacons in the local database and keeps, for each scope, the last-modified value the
 * beacons came with. Writes go to the beacon table first and then to the shared modified-at row
 * for the scope. Reads pair the stored beacons with that timestamp, and a missing timestamp is
 * replaced by getDefaultModifiedAt. Deleting beacons also resets the timestamps, so the next
 * timestamp read returns the default value rather than a stale one.
 */
package com.brinovo.data.source.local

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.network.getDefaultModifiedAt
import com.brinovo.data.entities.BeaconEntity
import com.brinovo.data.entities.Beacons
import com.brinovo.data.entities.ModifiedAtEntity
import com.brinovo.data.source.BeaconDataSource
import com.brinovo.data.source.GetCallback
import com.brinovo.data.source.InsertDataCallback
import com.brinovo.data.source.local.dao.BeaconDao
import com.brinovo.data.source.local.dao.ModifiedAtDao

class BeaconLocalDataSource(private val beaconDao: BeaconDao, private val modifiedAtDao: ModifiedAtDao) :
    BeaconDataSource.Local {

    /**
     * An empty list is rejected before the database is touched; existing beacons of the scope are
     * not deleted first, so stored rows stay unless the DAO insert replaces them.
     */
    override fun insertBeacons(scopeId: Int, entities: Beacons, callback: InsertDataCallback) {
        if (entities.beacons.isEmpty()) {
            callback.onFailed(DataError.INSERT_EMPTY_BEACON_LIST_NOT_ALLOWED)
            return
        }

        // The DAO returns one value per inserted row; an empty result counts as failure, and the
        // timestamp is then left unchanged so a later sync with the same modifiedAt is not
        // skipped.
        val insertedValues = beaconDao.insertBeacons(entities.beacons)
        if (insertedValues.isEmpty()) {
            callback.onFailed(DataError.FAIL_TO_INSERT_BEACON)
            return
        }

        // Insert-then-update upsert: a result of -1 is taken to mean the scope's row already
        // exists, so only its beacons column is updated and the other timestamps in that row are
        // kept.
        val insertedModifiedAt = modifiedAtDao.insertLastModified(ModifiedAtEntity(scopeId = scopeId, beaconsLastModified = entities.modifiedAt))
        if (insertedModifiedAt == -1L) {
            modifiedAtDao.updateBeaconsLastModified(scopeId = scopeId, lastModified = entities.modifiedAt)
        }

        callback.onSuccess()
    }

    /**
     * A scope with no stored row falls back to the default value; the callback reports no data
     * only when the resulting string is empty.
     */
    override fun getBeaconLastModified(scopeId: Int, callback: GetCallback<in String>) {
        val modifiedAt = modifiedAtDao.getBeaconsLastModified(scopeId) ?: getDefaultModifiedAt()
        if (modifiedAt.isNotEmpty()) {
            callback.onLoaded(modifiedAt)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_BEACONS_MODIFIED_AT_FOUND)
        }

    }

    override fun getAll(callback: GetCallback<in List<BeaconEntity>>) {
        val entities = beaconDao.getAllBeacons()
        if (entities.isNotEmpty()) {
            callback.onLoaded(entities)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_BEACONS_FOUND)
        }
    }

    override fun getBeaconById(id: Int, callback: GetCallback<in BeaconEntity>) {
        val entity = beaconDao.getBeaconById(id)
        if (entity != null) {
            callback.onLoaded(entity)
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_BEACON_FOUND)
        }
    }

    /**
     * Beacons are returned only when the scope has rows, even if a timestamp is stored; the
     * timestamp falls back to the default when the scope has no row.
     */
    override fun getBeaconsByScopeId(scopeId: Int, callback: GetCallback<in Beacons>) {
        val beaconsModifiedAt = modifiedAtDao.getBeaconsLastModified(scopeId) ?: getDefaultModifiedAt()
        val beacons = beaconDao.getBeaconsByScopeId(scopeId)

        if (beacons.isNotEmpty()) {
            callback.onLoaded(Beacons(modifiedAt = beaconsModifiedAt, beacons = beacons))
        } else {
            callback.onDataNotAvailable(DataError.NO_LOCAL_BEACONS_FOUND_BY_ID)
        }
    }

    /**
     * Resets the beacon timestamp of every scope, not just one, matching the delete of all
     * beacons.
     */
    override fun deleteBeacons() {
        beaconDao.deleteAllBeacons()
        modifiedAtDao.updateBeaconsLastModified(getDefaultModifiedAt())
    }

    override fun deleteBeaconsByScopeId(scopeId: Int) {
        beaconDao.deleteBeaconsByScopeId(scopeId)
        modifiedAtDao.updateBeaconsLastModified(scopeId, getDefaultModifiedAt())
    }
}
