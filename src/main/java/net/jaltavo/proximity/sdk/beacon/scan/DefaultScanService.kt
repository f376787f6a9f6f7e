/*
 * Runs one timed BLE beacon scan for each intent delivered to this IntentService, on its worker
 * thread. Dependencies are injected from a shared component when the service is constructed.
 * onHandleIntent checks detector state, configured UUIDs, assets or geofence presence and
 * Bluetooth support, then acquires a wake lock and calls scanOnce. scanOnce scans, blocks for the
 * scheduled duration, then always stops the scan, notifies the callback and releases that wake
 * lock.
 */
package net.jaltavo.proximity.sdk.beacon.scan

import android.app.IntentService
import android.app.Service
import android.content.Intent
import android.support.v4.content.WakefulBroadcastReceiver
import android.util.Log
import javax.inject.Inject
import javax.inject.Named
import net.jaltavo.proximity.sdk.beacon.adapter.BLEAdapter
import net.jaltavo.proximity.sdk.beacon.callback.PBScanCallback
import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetector
import net.jaltavo.proximity.sdk.beacon.detector.BluetoothState
import net.jaltavo.proximity.sdk.beacon.detector.ScanScheduler
import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder
import net.jaltavo.proximity.sdk.core.common.WakeLockHandler
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

class DefaultScanService : IntentService(TAG) {

    /**
     * The "default" qualifier selects which PBScanCallback binding is injected here.
     */
    @Inject
    @field:Named("default")
    lateinit var scanCallback: PBScanCallback

    @Inject
    lateinit var scanScheduler: ScanScheduler
    @Inject
    lateinit var bluetoothState: BluetoothState
    @Inject
    lateinit var bleAdapter: BLEAdapter
    @Inject
    lateinit var wakeLockHandler: WakeLockHandler
    @Inject
    lateinit var logger: ProximityLogger


    @Inject
    lateinit var beaconDetector: BeaconDetector

    companion object {
        private val TAG = DefaultScanService::class.java.simpleName
    }

    /**
     * Injection failure is only logged, so lateinit fields can stay unset and any later access
     * throws UninitializedPropertyAccessException; onDestroy and the error path in onHandleIntent
     * allow for that.
     */
    init {
        try {
            BeaconComponentHolder.component.inject(this)
        }catch (e: Exception) {
            android.util.Log.e(TAG,"could not initialize service. ${e.message}")
        }
    }

    /**
     * Expects wakeLockHandler.acquire to have been called first, because the finally block always
     * releases it.
     */
    private fun scanOnce() {
        try {
            val scanLength = scanScheduler.getScanDuration()
            logger.debug(TAG, "default power mode: scan length is %d", scanLength)
            bleAdapter.startScan(beaconDetector.getBeaconUuids(), BLEAdapter.ScanMode.BALANCED, scanCallback)
            // Blocks the worker thread for scanLength milliseconds while results arrive through
            // scanCallback; a value of 10000 keeps the scan running for ten seconds.
            Thread.sleep(scanLength)
        } catch (e: InterruptedException) {
            logger.trace(TAG, "InterruptedException.. message: ${e.message}")
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error(TAG, "error while starting scan, cause: %s", e.message)
        }finally {
            bleAdapter.stopScan()
            scanCallback.onScanComplete()
            logger.trace(TAG, "releasing manual wakelock for beacon scanning in scanOnce")
            wakeLockHandler.release()
        }

    }
    private var knownBeaconFound = false

    override fun onDestroy() {
        super.onDestroy()
        if (::logger.isInitialized) logger.debug(TAG, "service destroyed")
    }
    /**
     * START_NOT_STICKY means the system does not restart the service after killing it; the super
     * call still queues the intent for onHandleIntent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        return Service.START_NOT_STICKY
    }
    override fun onHandleIntent(intent: Intent?) {
        try {
            knownBeaconFound = false
            // Each early return happens before the wake lock is acquired, so scanOnce's release is
            // never reached without an acquire.
            if (!beaconDetector.isActive()) {
                logger.warn(TAG, "not starting scan, because sdk is stopped")
                return
            }
            if (beaconDetector.getBeaconUuids().isEmpty()) {
                logger.warn(TAG, "not starting scan, because no uuid found")
                return
            }
            // Scanning proceeds if either assets are present or the device is in a geofence.
            if (!(beaconDetector.isAssetsPresent()||beaconDetector.isInGeofence())) {
                logger.warn(TAG, "not starting scan, because neither assets nor any place with beacons found")
                return
            }
            if (!bluetoothState.isEnabled() || !bluetoothState.isLeSupported()) {
                logger.warn(TAG, "not starting scan because bluetooth or ble is not available")
                return
            }
            logger.trace(TAG, "start scanning")
            wakeLockHandler.acquire()
            scanOnce()
        } catch (e: Exception) {
            // The logger itself may be uninitialized after failed injection, so it falls back to
            // android.util.Log.
            try {
                logger.error(TAG, "Failed to process onReceive, cause ${e.message}")
            } catch (e: UninitializedPropertyAccessException) {
                Log.e(TAG, "Failed to process onReceive, cause ${e.message}")
            }
            e.printStackTrace()
        }finally {
            // Runs for every intent, including early returns and failures.
            WakefulBroadcastReceiver.completeWakefulIntent(intent)
        }
    }

}
