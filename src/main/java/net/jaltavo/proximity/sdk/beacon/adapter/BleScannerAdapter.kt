/*
 * Runs BLE scans through the BluetoothLeScanner API, turning each beacon uuid into a
 * manufacturer-data filter. startScan keeps the caller's PBScanCallback in a field and starts the
 * scan with one long-lived ScannerCallback instance. That instance relays each result's device,
 * RSSI and raw scan record bytes to the stored callback. stopScan looks up the scanner again and
 * stops it with the same instance, since the platform matches the scan to stop by its callback
 * object. Both paths log an error and give up when no default adapter or scanner is available.
 */
package net.jaltavo.proximity.sdk.beacon.adapter

import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Build
import javax.inject.Inject
import net.jaltavo.proximity.sdk.beacon.callback.PBScanCallback
import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder
import net.jaltavo.proximity.sdk.beacon.scan.ScannedBeacon
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class BleScannerAdapter : BLEAdapter {

    @Inject
    lateinit var logger: ProximityLogger

    init {
        BeaconComponentHolder.component.inject(this)
    }

    private val scanCallback = ScannerCallback()
    private var callback: PBScanCallback? = null

    private fun toNativeScanMode(scanMode: BLEAdapter.ScanMode): Int {
        return when (scanMode) {
            BLEAdapter.ScanMode.BALANCED -> ScanSettings.SCAN_MODE_BALANCED
            BLEAdapter.ScanMode.LOW_LATENCY -> ScanSettings.SCAN_MODE_LOW_LATENCY
        }
    }

    /**
     * Matches only advertisements whose manufacturer data for the beacon manufacturer id starts
     * with the beacon header 02 15 and the bytes of this uuid.
     */
    private fun buildFilter(uuid: String): ScanFilter? {
        return ScanFilter.Builder()
                .setManufacturerData(ScannedBeacon.manufacturerId(), ScannedBeacon.toBeaconBytes(uuid))
                .build()
    }

    // Returns null when no filter could be built.
    private fun buildFilters(uuids: Set<String>): List<ScanFilter>? {
        // Stays null until a first filter is added, so an empty uuid set passes null, not an empty
        // list, to startScan.
        var filters: ArrayList<ScanFilter>? = null
        for (uuid in uuids) {
            val filter = buildFilter(uuid)
            if (filter != null) {
                logger.trace(TAG, "adding uuid %s to scan filters", uuid)
                if (filters == null) {
                    filters = ArrayList<ScanFilter>()
                }
                filters.add(filter)
            }
        }
        return filters
    }

    private fun getScanner(): BluetoothLeScanner? {
        val btadapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        val scanner = btadapter?.bluetoothLeScanner
        return scanner
    }

    override fun stopScan() {
        try {
            val scanner = getScanner()
            if (scanner == null) {
                logger.error(TAG, "unable to get ble scanner")
                return
            }
            scanner.stopScan(scanCallback)
        } catch (ex: Exception) {
            ex.printStackTrace()
            logger.error(TAG, "error while stopping scan, cause: %s", ex.message)
        }

    }

    override fun startScan(filterUuids: Set<String>, scanMode: BLEAdapter.ScanMode, scanCallback: PBScanCallback): Boolean {
        val scanner = getScanner()
        if (scanner == null) {
            logger.error(TAG, "unable to get ble scanner")
            return false
        }
        logger.trace(TAG, "starting BLE scan")
        // Stored for ScannerCallback to read; the parameter shadows the field of the same name,
        // hence this.scanCallback below for the internal callback.
        this.callback = scanCallback
        // A report delay of 0 asks for each result as it arrives instead of in batches.
        val settings = ScanSettings.Builder()
                .setScanMode(toNativeScanMode(scanMode))
                .setReportDelay(0)
                .build()
        scanner.startScan(buildFilters(filterUuids), settings, this.scanCallback)
        // True means only that the request was made; a later failure reaches onScanFailed, where
        // it is just logged.
        return true
    }

    private inner class ScannerCallback : ScanCallback() {

        override fun onScanFailed(errorCode: Int) {
            // Starting again with the same callback while a scan runs reports this code, so it is
            // logged at debug level rather than as a warning.
            if (errorCode == ScanCallback.SCAN_FAILED_ALREADY_STARTED) {
                logger.debug(TAG, "scan failed because it was already started with same settings, error code %d", errorCode)
            } else {
                logger.warn(TAG, "scan failed with error code %d", errorCode)
            }
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val bytes = result.getScanRecord()?.getBytes()
            val device = result.getDevice()
            // Results without a scan record are dropped, and callbackType is not used.
            if (bytes != null) {
                callback?.onScanResult(device, result.getRssi(), bytes)
            }
        }
    }

    companion object {
        private val TAG = "c"
    }
}
