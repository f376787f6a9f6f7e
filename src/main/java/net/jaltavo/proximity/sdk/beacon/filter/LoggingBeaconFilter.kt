/*
 * Entry filter that logs each scanned beacon while enabled and passes it to the injected
 * known-beacon filter. start, stop and metadata changes are forwarded the same way, so downstream
 * filters follow its lifecycle.
 */
package net.jaltavo.proximity.sdk.beacon.filter

import javax.inject.Inject
import javax.inject.Named
import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder
import net.jaltavo.proximity.sdk.beacon.scan.ScannedBeacon
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

internal class LoggingBeaconFilter : BeaconFilter {
    companion object {
        private const val TAG = "f"
    }
    private val tag = this::class.java.simpleName

    @Inject lateinit var logger: ProximityLogger
    /**
     * Picked by name from the beacon component; each lifecycle call is passed on to it.
     */
    @Named("known beacon filter") @Inject lateinit var knownBeaconFilter: BeaconFilter
    var isEnabled = false

    init {
        BeaconComponentHolder.component.inject(this)
    }

    override fun filter(scannedBeacon: ScannedBeacon) {
        // While disabled, beacons are dropped here and never reach the known-beacon filter.
        if (!isEnabled) return

        logger.trace(LoggingBeaconFilter.TAG, "starting filtering %s scannedBeacon", scannedBeacon.getKey())

        knownBeaconFilter.filter(scannedBeacon)
    }

    override fun start() {
        logger.trace(tag, "starting beacon filter")
        isEnabled = true
        knownBeaconFilter.start()
    }

    override fun stop() {
        logger.trace(tag, "stopping beacon filter")
        isEnabled = false
        knownBeaconFilter.stop()
    }

    override fun onMetadataChange() {
        // delegate to knownBeaconFilter to enable all its downstream filters to deal with it
        logger.trace(tag, "metadata update received")

        knownBeaconFilter.onMetadataChange()
    }
}
