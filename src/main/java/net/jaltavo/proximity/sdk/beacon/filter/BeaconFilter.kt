/*
 * Common contract for beacon filters: per-scan filtering, start and stop, and metadata-change
 * handling.
 */
package net.jaltavo.proximity.sdk.beacon.filter

import net.jaltavo.proximity.sdk.beacon.scan.ScannedBeacon

interface BeaconFilter {
    fun filter(scannedBeacon: ScannedBeacon)
    fun start()
    fun stop()
    fun onMetadataChange()
}
