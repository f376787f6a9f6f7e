package com.brinovo.android.backspin.position.calculation.beaconfilter

import android.support.annotation.FloatRange

import com.brinovo.android.backspin.common.utils.DoubleUtil
import com.brinovo.android.backspin.scan.model.BeaconScanResult

import java.util.Collections
import java.util.LinkedList

/**
 * This [BeaconFilter] filters out all scan results that do not lie into a large enough
 * Rssi range. With increasing [ratio], the rssi range gets more narrow and fewer
 * beacons remain.
 */
@Deprecated(message = "use SensibleRssiFilter instead")
class RatioRssiFilter(@FloatRange(from = 0.1, to = 1.0) private val ratio: Double) : BeaconFilter {

    /**
     * Offset in dB below the strongest beacon; for example ratio 0.5 gives 20·log10(0.5) ≈ −6, and
     * ratio 0.1 gives −20.
     */
    private val decibelOffset: Double = DoubleUtil.round(20.0 * Math.log10(ratio), 0)

    override fun filter(beaconScanData: List<BeaconScanResult>): List<BeaconScanResult> {
        // Sorts the caller's list in place, so the input must be mutable and its order changes.
        Collections.sort(
            beaconScanData,
            BeaconScanResult.ESTIMATED_RSSI_COMPARATOR_DESCENDING
        )
        if (beaconScanData.isEmpty()) {
            return LinkedList()
        }
        // Example: best rssi −60 with offset −6 gives a cutoff of −66.
        val cutoffRssi = beaconScanData[0].estimatedRssi + decibelOffset
        val filtered = LinkedList<BeaconScanResult>()
        for (result in beaconScanData) {
            // Strict comparison, so a beacon exactly at the cutoff is dropped.
            if (result.estimatedRssi > cutoffRssi) {
                filtered.add(result)
            }
        }
        return filtered
    }
}
