/*
 * Contract for reacting to asset group beacons as they enter or leave a distance class, between
 * start and stop.
 */
package net.jaltavo.proximity.sdk.asset.detector

import net.jaltavo.proximity.sdk.core.bus.asset.AssetGroupBeacon
import net.jaltavo.proximity.sdk.core.common.DistanceClass

interface AssetDetector {
    fun start()
    fun onEnter(beacon: AssetGroupBeacon, toDistanceClass: DistanceClass)
    fun stop()
    fun onExit(beacon: AssetGroupBeacon, fromDistanceClass: DistanceClass)
}
