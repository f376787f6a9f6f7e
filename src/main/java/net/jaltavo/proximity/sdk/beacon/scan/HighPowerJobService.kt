/*
 * Runs repeated high-power Bluetooth LE scans for beacons on a JobIntentService worker thread.
 * onHandleWork injects the dependencies, checks in turn that there are beacon UUIDs, assets or a
 * beacon geofence, an active SDK, Bluetooth and BLE support, then enters high-power mode and loops
 * over scan(). The loop stops only when onStopCurrentWork or onDestroy sets isCanceled. Each
 * scan() pass starts a low-latency scan, waits the scan duration, stops the scan, notifies the
 * callback and then waits the scan interval.
 */
package net.jaltavo.proximity.sdk.beacon.scan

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
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

class HighPowerJobService : JobIntentService() {

  @Inject
  lateinit var bluetoothState: BluetoothState

  @Inject
  lateinit var bluetoothLeAdapter: BLEAdapter

  @Inject
  @field:Named("high power")
  lateinit var pbScanCallback: PBScanCallback

  @Inject
  lateinit var beaconDetector: BeaconDetector

  @Inject
  lateinit var scanScheduler: ScanScheduler

  @Inject
  lateinit var logger: ProximityLogger

  @Inject
  lateinit var timer: Timer

  /**
   * The only exit from the scan loop in onHandleWork; it is set by onStopCurrentWork or onDestroy,
   * and nothing resets it.
   */
  private var isCanceled = false

  override fun onHandleWork(intent: Intent) {
    try {
      // Injection happens here on the worker thread, not in onCreate, so the lateinit fields stay
      // unset until a job runs; that is why onDestroy and onStopCurrentWork guard their logger
      // access.
      BeaconComponentHolder.component
          .inject(this)

      logger.trace(TAG, "scan service created")

      // The checks run in order, and the first one that fails logs its reason and ends the job
      // without scanning.
      if (beaconDetector.getBeaconUuids().isEmpty()) {
        logger.warn(TAG, "not starting scan, because no uuid found")
      } else if (!beaconDetector.isAssetsPresent() && !beaconDetector.isInGeofence()) {
        logger.warn(TAG, "not starting scan, because neither assets nor any place with beacons found")
      } else if (!beaconDetector.isActive()) {
        logger.warn(TAG, "not starting scan, because sdk is stopped")
      } else if (!bluetoothState.isEnabled()) {
        logger.warn(TAG, "can't scan because bluetooth is not available")
      } else if (!bluetoothState.isLeSupported()) {
        logger.warn(TAG, "can't scan because ble is not available")
      } else {
        logger.debug(
            TAG,
            "switch to high power mode, scan length: %d, scan interval: %d",
            scanScheduler.getScanDuration(),
            scanScheduler.getScanInterval()
        )
        scanScheduler.enterHighPowerMode()
        // Each scan() blocks for about the duration plus the interval, so a cancel is only seen
        // between passes.
        while (!isCanceled) {
          scan()
        }
      }
    } catch (e: Exception) {
      // In case logger is not initialized
      try {
        logger.error(TAG, "failed to process job, cause " + e.message)
      } catch (e: UninitializedPropertyAccessException) {
        Log.e(TAG, "failed to process job, cause " + e.message)
      }
      e.printStackTrace()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Set before the logger call, so the flag is raised even if logging fails.
    isCanceled = true
    try {
      logger.debug(TAG, "service destroyed")
    } catch (e: UninitializedPropertyAccessException) {
      Log.d(TAG, "service destroyed")
    }
  }

  override fun onStopCurrentWork(): Boolean {
    isCanceled = true
    if (::logger.isInitialized) logger.debug(TAG, "stopped current work")
    return super.onStopCurrentWork()
  }

  fun scan() {
    try {
      logger.trace(TAG, "scan length is %d", scanScheduler.getScanDuration())
      // When started is false, there is no duration wait and no stopScan, but onScanComplete and
      // the interval wait still run.
      val started = bluetoothLeAdapter.startScan(beaconDetector.getBeaconUuids(), BLEAdapter.ScanMode.LOW_LATENCY, pbScanCallback)
      if (started) {
        // The active scan window lasts the scan length.
        Thread.sleep(scanScheduler.getScanDuration())
        bluetoothLeAdapter.stopScan()
      } else {
        logger.trace(TAG, "unable to start BLE scan")
      }
      pbScanCallback.onScanComplete()

      logger.trace(TAG, "waiting for %d to start next scan", scanScheduler.getScanInterval())
      // For example, a duration of 10000 and an interval of 5000 give one pass of roughly 15
      // seconds.
      Thread.sleep(scanScheduler.getScanInterval().toLong())
    } catch (e: InterruptedException) {
      e.printStackTrace()
      logger.trace(TAG, "InterruptedException.. message: " + e.message)
    } catch (e: Exception) {
      e.printStackTrace()
      logger.error(TAG, "error while scanning in beacon thread, cause: %s", e.message)
    }
  }

  companion object {

    private const val TAG = "HighPowerJobService"

    /**
     * JobIntentService expects the same job ID for all work enqueued for this service.
     */
    private const val JOB_ID = 42

    fun enqueueWork(context: Context, work: Intent) {
      JobIntentService.enqueueWork(context, HighPowerJobService::class.java, JOB_ID, work)
    }
  }
}
