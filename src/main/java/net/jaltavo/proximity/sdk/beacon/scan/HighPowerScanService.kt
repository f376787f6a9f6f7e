/*
 * Starts a low-latency BLE scan thread when the service is created, but only if the detector has
 * UUIDs to look for, assets or a geofence with beacons exist, the SDK is active and Bluetooth with
 * LE support is on. Every lateinit field is filled by BeaconComponentHolder's component at the
 * start of onCreate, so none can be read before that call succeeds. The thread gets the detector's
 * UUIDs, the scheduler's duration and interval and the callback named "high power", and the
 * scheduler is switched to high power mode only after the thread starts. onDestroy cancels and
 * drops the thread.
 */
package net.jaltavo.proximity.sdk.beacon.scan

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import javax.inject.Inject
import javax.inject.Named

import kotlin.UninitializedPropertyAccessException

import net.jaltavo.proximity.sdk.beacon.adapter.BLEAdapter
import net.jaltavo.proximity.sdk.beacon.callback.PBScanCallback
import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetector
import net.jaltavo.proximity.sdk.beacon.detector.BluetoothState
import net.jaltavo.proximity.sdk.beacon.detector.ScanScheduler
import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

internal class HighPowerScanService : Service() {

    @Inject
    lateinit var logger: ProximityLogger
    @Inject
    lateinit var beaconDetector: BeaconDetector
    @Inject
    lateinit var scanScheduler: ScanScheduler
    @Inject
    lateinit var bluetoothState: BluetoothState
    @Inject
    lateinit var bleAdapter: BLEAdapter
    @Inject
    @field:Named("high power")
    lateinit var scanCallback: PBScanCallback

    private val tag = javaClass.simpleName
    /**
     * Stays null when any check in onCreate returns early, which makes the safe call in
     * stopBeaconThread do nothing.
     */
    private var beaconThread: BeaconThread? = null

    private fun stopBeaconThread() {
        beaconThread?.cancel()
        // Dropping the reference makes a second stop call a no-op instead of cancelling the same
        // thread again.
        beaconThread = null
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        try {
            // Injection must come first because every check below reads injected fields; if it
            // throws, the catch block runs with the logger possibly still unset.
            BeaconComponentHolder.component.inject(this)
            logger.trace(tag, "scan service created")
            // Each failed check only logs and returns, so the service stays created but idle, with
            // no thread and no scheduler mode change.
            if (beaconDetector.getBeaconUuids().isEmpty()) {
                logger.warn(tag, "not starting scan, because no uuid found")
                return
            }
            if (!beaconDetector.isAssetsPresent() && !beaconDetector.isInGeofence()) {
                logger.warn(tag, "not starting scan, because neither assets nor any place with beacons found")
                return
            }
            if (!beaconDetector.isActive()) {
                logger.warn(tag, "not starting scan, because sdk is stopped")
                return
            }
            if (!bluetoothState.isEnabled()) {
                logger.warn(tag, "can't scan because bluetooth is not available")
                return
            }
            if (!bluetoothState.isLeSupported()) {
                logger.warn(tag, "can't scan because ble is not available")
                return
            }
            logger.debug(tag, "switch to high power mode, scan length: %d, scan interval: %d", scanScheduler.getScanDuration(), scanScheduler.getScanInterval())
            // The UUID list is read again here rather than reusing the value checked above.
            beaconThread = BeaconThread(bleAdapter, beaconDetector.getBeaconUuids(), BLEAdapter.ScanMode.LOW_LATENCY, scanScheduler.getScanDuration(), scanScheduler.getScanInterval(),  scanCallback)
            beaconThread?.start()
            // If building or starting the thread throws, this line is skipped and the scheduler
            // keeps its previous mode.
            scanScheduler.enterHighPowerMode()
        } catch (exc: Exception) {
            try {
                logger.error(tag, "Failed to process onReceive, cause %s", exc.message)
            } catch (e: UninitializedPropertyAccessException) {
                Log.e(tag, "Failed to process onReceive, cause: ${e.message}")
            }
            exc.printStackTrace()
        }
    }

    override fun onDestroy() {
        // This reads the lateinit logger only once injection has set it, since injection may
        // have failed in onCreate.
        if (::logger.isInitialized) logger.debug(tag, "service destroyed")
        try {
            super.onDestroy()
            stopBeaconThread()
        } catch (exc: Exception) {
            exc.printStackTrace()
            logger.error(tag, "failed to stop beacon thread while destroying high power scan service, cause %s", exc.message)
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_NOT_STICKY tells the system not to recreate the service after it is killed for
        // memory.
        return Service.START_NOT_STICKY
    }
}
