/*
 * Runs repeated Bluetooth LE scan cycles on a maximum-priority thread. Each cycle starts a
 * filtered scan, waits scanLength ms, stops the scan, reports to the callback, then waits
 * scanInterval ms. cancel() sets a shared cancelled flag under lock and notifies it, which ends
 * the current wait early. It then joins the thread and releases the wake lock taken at
 * construction.
 */
package net.jaltavo.proximity.sdk.beacon.scan

import javax.inject.Inject
import net.jaltavo.proximity.sdk.beacon.adapter.BLEAdapter
import net.jaltavo.proximity.sdk.beacon.callback.PBScanCallback
import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.common.WakeLockHandler
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

class BeaconThread(private var bluetoothLeAdapter: BLEAdapter,
                   private val filterUuids: Set<String>,
                   private var scanMode: BLEAdapter.ScanMode,
                   private val scanLength: Long,
                   private val scanInterval: Long,
                   private val pbScanCallback: PBScanCallback) : Thread(BeaconThread.TAG) {

    @Inject
    lateinit var timer: Timer
    @Inject
    lateinit var logger: ProximityLogger
    @Inject
    lateinit var wakeLockHandler: WakeLockHandler

    private val lock = Object()
    private var cancelled = false

    /**
     * Checking cancelled inside the same synchronized block as wait means an earlier cancel is
     * never missed. A timeout of zero waits until notified.
     */
    @Throws(InterruptedException::class)
    private fun waitFor(timeout: Long) {
        synchronized(lock) {
            if (!cancelled) {
                lock.wait(timeout)
            }
        }
    }

    private fun isCancelled(): Boolean {
        synchronized(lock) {
            return cancelled
        }
    }

    /**
     * The wake lock is acquired at construction, not when run() starts, and cancel() is the only
     * place that releases it.
     */
    init {
        BeaconComponentHolder.component.inject(this)
        priority = Thread.MAX_PRIORITY
        logger.trace(BeaconThread.TAG, "acquiring manual wakelock for beacon scanning")
        wakeLockHandler.acquire()
    }

    fun cancel() {
        try {
            logger.trace(TAG, "cancel called")
            val now = timer.currentTimeMillis()
            synchronized(lock) {
                cancelled = true
                lock.notify()
            }
            // join() blocks the caller until run() returns, including any stopScan or
            // onScanComplete still running.
            this@BeaconThread.join()
            logger.trace(TAG, "canceling scan thread took %s ms", timer.currentTimeMillis() - now)
            logger.trace(BeaconThread.TAG, "releasing manual wakelock for beacon scanning")
            wakeLockHandler.release()
        } catch (e: InterruptedException) {
            e.printStackTrace()
            logger.warn(TAG, "Interrupted while cancelling beacon thread, cause %s", e.message)
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error(TAG, "error while cancelling beacon thread, cause: %s", e.message)
        }

    }

    fun scan() {
        try {
            logger.trace(TAG, "scan length is %d", scanLength)
            // When startScan returns false, no scan wait follows, and the cycle goes straight to
            // onScanComplete and the interval wait.
            if (bluetoothLeAdapter.startScan(filterUuids, scanMode, pbScanCallback)) {
                // A notify from cancel() cuts the scan short, but stopScan and onScanComplete
                // still run; the interval wait then returns at once because cancelled is set.
                waitFor(scanLength)
                bluetoothLeAdapter.stopScan()
            } else {
                logger.trace(TAG, "unable to start BLE scan")
            }
            pbScanCallback.onScanComplete()
            logger.trace(TAG, "waiting for %d to start next scan", scanInterval)
            waitFor(scanInterval)
        } catch (e: InterruptedException) {
            e.printStackTrace()
            logger.trace(TAG, "InterruptedException.. message: " + e.message)
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error(TAG, "error while scanning in beacon thread, cause: %s", e.message)
        }
    }

    override fun run() {
        try {
            super.run()
            while (!isCancelled()) {
                scan()
            }
            // This final stopScan is issued even if the last cycle already stopped its scan or
            // never started one.
            bluetoothLeAdapter.stopScan()
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error(TAG, "error while running beacon thread, cause: %s", e.message)
        }

    }

    companion object {
        private val TAG = "BeaconThread"
    }
}
