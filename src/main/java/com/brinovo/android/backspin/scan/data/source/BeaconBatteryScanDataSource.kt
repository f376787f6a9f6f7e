package com.brinovo.android.backspin.scan.data.source

import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity

/**
 * Remote and local data operations for beacon battery scans.
 */
interface BeaconBatteryScanDataSource {

    /**
     * Network side; only bulk upload is needed.
     */
    interface Remote {

        fun upload(beaconBatteryScans: List<BeaconBatteryScanEntity>, callback: OperationCallback)

    }

    /**
     * Device storage side; save, read all and clear the given scans.
     */
    interface Local {

        fun save(beaconBatteryScans: List<BeaconBatteryScanEntity>, callback: OperationCallback)

        fun getAll(callback: DataCallback<List<BeaconBatteryScanEntity>>)

        fun clear(beaconBatteryScans: List<BeaconBatteryScanEntity>, callback: ClearCallback)

    }

}
