package net.jaltavo.proximity.sdk.beacon.filter

import android.os.Handler
import javax.inject.Inject
import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder
import net.jaltavo.proximity.sdk.beacon.scan.ScannedBeacon
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

/** A filter which accumulates a batch of beacons for a given amount of time and then processes them as a batch. */
internal class BeaconAccumulator : BeaconFilter {
    private val tag = this::class.java.simpleName

    /**
     * Length of one accumulation window; scan results arriving within 2000 ms are flushed
     * together.
     */
    private val accumulationDelayMillis = 2000L
    @Inject lateinit var logger: ProximityLogger
    @Inject lateinit var handler: Handler
    var isEnabled = false

    /** A hash map of the following type: { beacon -> list(rssi) } This is used to accumulate RSSIs of all beacons over a set amount of time. After the delay is over, the values are handed to the state of each beacon and the map is cleared. */
    private val accumulatedBeacons = HashMap<ScannedBeacon, MutableList<Int>>()
    /** A hash map of the following type: { beacon -> {distance filter} } which holds the state for all the beacons currently within our filter. */
    private val beaconState = HashMap<ScannedBeacon, BeaconDistanceTracker>()
    private val flushTask = object : Runnable {
        override fun run() = this@BeaconAccumulator.flush()
    }

    init {
        BeaconComponentHolder.component.inject(this)
    }

    /**
     * Removing first keeps a single pending flush, so repeated calls never stack up parallel
     * timers.
     */
    private fun scheduleFlush() {
        handler.removeCallbacks(flushTask)
        handler.postDelayed(flushTask, accumulationDelayMillis)
    }

    override fun filter(scannedBeacon: ScannedBeacon) {
        if (!isEnabled) return

        logger.trace(tag, "received beacon ${scannedBeacon.getKey()}")

        // filter and flush may run on different threads, so every access to accumulatedBeacons is
        // locked on the map itself.
        synchronized(accumulatedBeacons) {
            if (!accumulatedBeacons.containsKey(scannedBeacon))
                accumulatedBeacons.put(scannedBeacon, ArrayList())
            accumulatedBeacons[scannedBeacon]?.add(scannedBeacon.rssiInCycles)
        }
    }

    override fun start() {
        logger.trace(tag, "starting beacon accumulator")
        isEnabled = true
        // Starts the flush loop: each flush reschedules itself, so the loop runs until stop
        // removes the callback.
        handler.postDelayed(flushTask, accumulationDelayMillis)
    }

    override fun stop() {
        logger.trace(tag, "stopping beacon accumulator")
        isEnabled = false
        handler.removeCallbacks(flushTask)
        synchronized(accumulatedBeacons) {
            accumulatedBeacons.clear()
        }
        // Trackers are dropped on stop, so distance history starts empty after the next start.
        synchronized(beaconState) {
            beaconState.clear()
        }
    }

    override fun onMetadataChange() {
        // the beacon accumulator does not care about assets, so nothing to do here
        logger.trace(tag, "metadata update received")
    }

    /**
     * beaconState is updated while only the accumulatedBeacons lock is held; stop locks
     * beaconState instead, so this relies on both running on the handler's thread.
     */
    internal fun flush() {
        synchronized(accumulatedBeacons) {
            logger.trace(tag, "processing ${accumulatedBeacons.size} accumulated beacons")

            // create missing keys
            for ((beacon, _) in accumulatedBeacons)
                if (!beaconState.containsKey(beacon))
                    beaconState.put(beacon, BeaconDistanceTracker(beacon))

            // accumulate
            for ((scannedBeacon, distanceTracker) in beaconState) {
                val rssis = accumulatedBeacons.get(scannedBeacon) ?: emptyList()
                distanceTracker.addRssis(rssis)
                logger.trace(tag, "processed beacon $scannedBeacon")
            }

            accumulatedBeacons.clear()
        }

        // Reschedules even when stopped between the lock and this line, which would restart the
        // loop after stop.
        scheduleFlush()
    }
}
