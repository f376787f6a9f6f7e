/*
 * Handles results of the default scan. Each result is handed to the injected TaskRunner and parsed
 * into a ScannedBeacon. If its UUID is among the detector's known UUIDs, it is passed to the
 * "beacon filter" and recorded in beaconSeen. When the scan completes, that flag picks the next
 * step: with no known beacon the scheduler's alarm is rescheduled, otherwise high-power scanning
 * starts and the flag is cleared. Dependencies are injected in init, so BeaconComponentHolder must
 * hold its component before construction.
 */
package net.jaltavo.proximity.sdk.beacon.callback

import android.bluetooth.BluetoothDevice
import android.content.Context
import javax.inject.Inject
import javax.inject.Named
import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder
import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetector
import net.jaltavo.proximity.sdk.beacon.detector.ScanScheduler
import net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter
import net.jaltavo.proximity.sdk.beacon.scan.ScannedBeacon
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

internal class DefaultScanCallback() : PBScanCallback {
    @Inject lateinit var context: Context
    @Inject lateinit var logger: ProximityLogger
    @Inject lateinit var beaconDetector: BeaconDetector
    @Inject @Named("beacon filter") lateinit var beaconFilter: BeaconFilter
    @Inject lateinit var wakefulExecutor: TaskRunner
    @Inject lateinit var timer: Timer
    @Inject lateinit var scanScheduler: ScanScheduler

    companion object {
        private val TAG = "a"
    }

    /**
     * Set by any known beacon during the current scan, then read and cleared in rescheduleScan, so
     * it spans one scan, from one completion to the next.
     */
    private var beaconSeen = false

    init {
        BeaconComponentHolder.component.inject(this)
    }

    override fun onScanResult(device: BluetoothDevice, rssi: Int, data: ByteArray) {
        wakefulExecutor.execute(TAG) {
            val scannedBeacon = ScannedBeacon.parse(logger, data, device.address, rssi, timer.now())
            processScanResult(device.address, scannedBeacon)
        }
    }

    /**
     * A null result means parsing failed and is only logged; beacons with unknown UUIDs are still
     * trace-logged but are neither filtered nor counted.
     */
    fun processScanResult(address: String, scannedBeacon: ScannedBeacon?) {
        if (scannedBeacon != null) {
            if (beaconDetector.getBeaconUuids().contains(scannedBeacon.uuid)) {
                beaconSeen = true;
                beaconFilter.filter(scannedBeacon)
            }
            logger.trace(TAG, "seen beacon %s, %d:%d", scannedBeacon.uuid, scannedBeacon.major, scannedBeacon.minor)
        } else
            logger.debug(TAG, "parseFromScannedData returned null for device %s", address)
    }

    override fun onScanComplete() {
        wakefulExecutor.execute(TAG) {
                rescheduleScan()
        }
    }

    fun rescheduleScan() {
        if(!beaconSeen) {
            logger.trace(TAG, "rescheduling default scan")
            scanScheduler.rescheduleAlarm()
        } else {
            scanScheduler.resetAndStartHighPower()
            beaconSeen = false
        }
    }
}
