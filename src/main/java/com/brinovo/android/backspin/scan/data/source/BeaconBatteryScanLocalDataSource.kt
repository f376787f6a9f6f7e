/*
 * Device storage for scans on top of the Room DAO, with every call running synchronously on the
 * caller's thread. Empty results count as errors.
 */
package com.brinovo.android.backspin.scan.data.source

import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.scan.data.BeaconBatteryScanDao
import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity

class BeaconBatteryScanLocalDataSource(private val beaconScanDao: BeaconBatteryScanDao)
    : BeaconBatteryScanDataSource.Local {

    override fun save(beaconBatteryScans: List<BeaconBatteryScanEntity>, callback: OperationCallback) {
        // With REPLACE, a row matching an existing key overwrites it and still returns an id. An
        // empty input list returns an empty array and so reports FAIL_TO_INSERT.
        val ids = beaconScanDao.insert(beaconBatteryScans)
        if (ids.isNotEmpty()) {
            callback.onSuccess()
        } else {
            callback.onError(DataError.FAIL_TO_INSERT_BEACON_BATTERY_SCAN)
        }
    }

    override fun getAll(callback: DataCallback<List<BeaconBatteryScanEntity>>) {
        val beaconBatteryScans = beaconScanDao.getAll()
        // An empty table is reported as NO_LOCAL_BEACON_BATTERY_SCAN_FOUND, never as an empty
        // list.
        if (beaconBatteryScans.isNotEmpty()) {
            callback.onSuccess(beaconBatteryScans)
        } else {
            callback.onError(DataError.NO_LOCAL_BEACON_BATTERY_SCAN_FOUND)
        }
    }

    /**
     * Deletes only the given scans; rows saved or replaced since they were read stay.
     */
    override fun clear(beaconBatteryScans: List<BeaconBatteryScanEntity>, callback: ClearCallback) {
        // Success is reported even when no row matched, for example when a row was already
        // replaced.
        beaconBatteryScans.forEach { beaconScanDao.delete(it.uuid, it.major, it.minor, it.utcTS) }
        callback.onSuccess()
    }

}
