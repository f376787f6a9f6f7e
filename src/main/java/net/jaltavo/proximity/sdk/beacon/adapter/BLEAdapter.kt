/*
 * Common contract for starting and stopping a BLE scan that hands each raw advertisement to a
 * PBScanCallback.
 */
package net.jaltavo.proximity.sdk.beacon.adapter

import net.jaltavo.proximity.sdk.beacon.callback.PBScanCallback

interface BLEAdapter {

    enum class ScanMode {
        BALANCED, LOW_LATENCY
    }

    fun startScan(filterUuids: Set<String>, scanMode: ScanMode, scanCallback: PBScanCallback): Boolean
    fun stopScan()
}
