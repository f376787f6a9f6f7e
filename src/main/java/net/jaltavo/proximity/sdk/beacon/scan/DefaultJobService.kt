/*
 * Runs a single Bluetooth LE beacon scan in the background for each queued work intent.
 * Dependencies are injected when the service is constructed. onHandleWork checks a chain of
 * conditions and only then calls scanOnce. scanOnce starts a balanced-mode scan filtered by the
 * detector's beacon UUIDs and holds the worker thread for the scheduled duration. It then stops
 * the scan and notifies the shared callback.
 */
package net.jaltavo.proximity.sdk.beacon.scan

import android.app.Service
import android.content.Context
import android.content.Intent
import android.support.v4.app.JobIntentService
import android.util.Log
import javax.inject.Inject
import javax.inject.Named
import net.jaltavo.proximity.sdk.beacon.adapter.BLEAdapter
import net.jaltavo.proximity.sdk.beacon.callback.PBScanCallback
import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetector
import net.jaltavo.proximity.sdk.beacon.detector.BluetoothState
import net.jaltavo.proximity.sdk.beacon.detector.ScanScheduler
import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

class DefaultJobService : JobIntentService() {

    private var knownBeaconFound = false

    @Inject
    lateinit var bluetoothState: BluetoothState

    @Inject
    lateinit var bleAdapter: BLEAdapter

    @field:Named("default")
    @Inject
    lateinit var scanCallback: PBScanCallback

    @Inject
    lateinit var beaconDetector: BeaconDetector

    @Inject
    lateinit var scanScheduler: ScanScheduler

    @Inject
    lateinit var logger: ProximityLogger

    companion object {
        private const val TAG = "DefaultJobService"

        private const val JOB_ID = 41
        /**
         * Every call uses the same JOB_ID, so JobIntentService treats all intents as work for one
         * job and queues them in turn.
         */
        fun enqueue(context: Context, intent: Intent) {
            JobIntentService.enqueueWork(context, DefaultJobService::class.java, JOB_ID, intent)
        }
    }

    init {
        // Injects the dependencies declared above
        try {
            // If injection throws, the lateinit fields stay unset and any later access throws
            // UninitializedPropertyAccessException. This is why other methods check isInitialized
            // or fall back to Log.
            BeaconComponentHolder.component.inject(this)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to process init, cause: ${e.message}")
        }
    }

    /**
     * The finally block stops the scan and calls onScanComplete even if starting failed or the
     * sleep was interrupted.
     */
    private fun scanOnce() {
        try {
            val scanLength = scanScheduler.getScanDuration()
            logger.debug(TAG, "default power mode: scan length is %d", scanLength)

            val scanFilter = beaconDetector.getBeaconUuids()

            bleAdapter.startScan(scanFilter, BLEAdapter.ScanMode.BALANCED, scanCallback)
            // Blocks the worker thread for scanLength milliseconds while results arrive on
            // scanCallback; for example, 10000 scans for ten seconds.
            Thread.sleep(scanLength)
        } catch (ie: InterruptedException) {
            logger.trace(TAG, "InterruptedException. message: ${ie.message}")
            ie.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error(TAG, "error while starting scan, cause: %s", e.message)
        } finally {
            bleAdapter.stopScan()
            scanCallback.onScanComplete()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::logger.isInitialized) logger.debug(TAG,"service destroyed")
    }

    /**
     * Each check in turn can end the work with only a warning: SDK active, at least one UUID,
     * assets or geofence present, then Bluetooth enabled with LE support.
     */
    override fun onHandleWork(intent: Intent) {
        try {
            knownBeaconFound = false
            if (!beaconDetector.isActive()) {
                logger.warn(TAG, "not starting scan, because sdk is stopped")
                return
            }
            if (beaconDetector.getBeaconUuids().isEmpty()) {
                logger.warn(TAG, "not starting scan, because no uuid found")
                return
            }
            if (beaconDetector.isAssetsPresent() || beaconDetector.isInGeofence()) {
                if (bluetoothState.isEnabled() && bluetoothState.isLeSupported()) {
                    logger.trace(TAG, "start scanning")
                    scanOnce()
                } else {
                    logger.warn(TAG, "not starting scan because bluetooth or ble is not available")
                }
            } else {
                logger.warn(TAG, "not starting scan, because neither assets nor any place with beacons found")
            }

        } catch (e: Exception) {
            try {
                logger.error(TAG,"Failed to process onReceive, cause %s",e.message)
            } catch (e: UninitializedPropertyAccessException) {
                Log.e(TAG,"Failed to process onReceive, cause: ${e.message}")
            }
            e.printStackTrace()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Tells the system not to recreate the service after it is killed.
        return Service.START_NOT_STICKY
    }

    override fun onStopCurrentWork(): Boolean {
        if (::logger.isInitialized) logger.debug(TAG,"stopped current work")
        return super.onStopCurrentWork()
    }
}
