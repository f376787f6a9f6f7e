/*
 * Runs BLE scans through the older BluetoothAdapter.startLeScan API and relays every
 * advertisement's device, RSSI and scan record to the PBScanCallback stored by startScan. A single
 * LegacyScanCallback instance is used for both starting and stopping. stopScan clears the stored
 * callback before stopping, so any result arriving afterwards is dropped.
 */
package net.jaltavo.proximity.sdk.beacon.adapter

import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Build
import javax.inject.Inject
import net.jaltavo.proximity.sdk.beacon.callback.PBScanCallback
import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class LegacyBleAdapter : BLEAdapter {

    @Inject
    lateinit var logger: ProximityLogger

    init {
        BeaconComponentHolder.component.inject(this)
    }

    private var callback: PBScanCallback? = null

    private val leCallback = LegacyScanCallback()

    /**
     * Null when the device has no Bluetooth adapter; both scan methods then log and return early.
     */
    private fun getAdapter(): BluetoothAdapter? {
        return BluetoothAdapter.getDefaultAdapter()
    }

    override fun stopScan() {
        try {
            val adapter = getAdapter()
            if (adapter == null) {
                logger.error(TAG, "unable to get BLE scanner")
                return
            }
            logger.trace(TAG, "stopping BLE scan")
            this.callback = null
            adapter.stopLeScan(leCallback)
        } catch (ex: Exception) {
            ex.printStackTrace()
            logger.error(TAG, "error while stopping scan, cause: %s", ex.message)
        }

    }

    // The legacy API offers no filters or scan modes, so both arguments are ignored here.
    override fun startScan(filterUuids: Set<String>, scanMode: BLEAdapter.ScanMode, scanCallback: PBScanCallback): Boolean {
        val adapter = getAdapter()
        if (adapter == null) {
            logger.error(TAG, "unable to get BLE scanner")
            return false
        }

        logger.trace(TAG, "starting BLE scan")
        this.callback = scanCallback
        // Returns the platform's own success flag for the start request.
        return adapter.startLeScan(leCallback)
    }

    private inner class LegacyScanCallback : BluetoothAdapter.LeScanCallback {
        override fun onLeScan(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray) {
            // Reads the field once so the null check and the call use the same value, even if
            // stopScan clears it meanwhile.
            val currentCallback = callback
            if (currentCallback != null) {
                currentCallback.onScanResult(device, rssi, scanRecord)
            }
        }
    }

    companion object {
        private val TAG = "a"
    }

}
