/*
 * Handles results while high-power scanning is active and decides when it ends. Construction
 * injects dependencies and then posts rescheduleTask on the shared Handler after the scheduler's
 * backoff interval. Each result whose UUID the detector knows goes to the "beacon filter" and
 * restarts that delay. So exitHighPowerMode runs only after a full interval with no known beacon:
 * with a 10000 ms interval and beacons at 3 s and 8 s, it runs at 18 s.
 */
package net.jaltavo.proximity.sdk.beacon.callback

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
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

internal class HighPowerScanCallback() : PBScanCallback {
    @Inject lateinit var context: Context
    @Inject lateinit var logger: ProximityLogger
    @Inject lateinit var beaconDetector: BeaconDetector
    @Inject @Named("beacon filter") lateinit var beaconFilter: BeaconFilter
    @Inject lateinit var wakefulExecutor: TaskRunner
    @Inject lateinit var timer: Timer
    @Inject lateinit var handler: Handler
    @Inject lateinit var scanScheduler: ScanScheduler
    private val rescheduleTask = java.lang.Runnable {
        scanScheduler.exitHighPowerMode()
    }

    companion object {
        private val TAG = "c"
    }

    /**
     * Injection must come first, because handler and scanScheduler are lateinit and stay unset
     * until it runs.
     */
    init {
        BeaconComponentHolder.component.inject(this)
        handler.postDelayed(rescheduleTask, scanScheduler.getBackoffInterval())
    }
    override fun onScanResult(device: BluetoothDevice, rssi: Int, data: ByteArray) {
        wakefulExecutor.execute(TAG) {
            val scannedBeacon = ScannedBeacon.parse(logger, data, device.address, rssi, timer.now())
            processScanResult(device.address, scannedBeacon)
        }
    }

    fun processScanResult(address: String, scannedBeacon: ScannedBeacon?) {
        if (scannedBeacon != null) {
            if (beaconDetector.getBeaconUuids().contains(scannedBeacon.uuid)) {
                beaconFilter.filter(scannedBeacon)
                restartRescheduleTimer()
            }
            logger.trace(TAG, "seen beacon %s, %d:%d", scannedBeacon.uuid, scannedBeacon.major, scannedBeacon.minor)
        } else
            logger.debug(TAG, "parseFromScannedData returned null for device %s", address)
    }

    override fun onScanComplete() {

    }

    /**
     * Removing before reposting keeps at most one pending rescheduleTask from this callback, so
     * the exit is pushed back rather than queued twice.
     */
    private fun restartRescheduleTimer() {
        handler.removeCallbacks(rescheduleTask)
        handler.postDelayed(rescheduleTask, scanScheduler.getBackoffInterval());
    }

}
