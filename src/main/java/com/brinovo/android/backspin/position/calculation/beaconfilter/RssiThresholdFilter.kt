package com.brinovo.android.backspin.position.calculation.beaconfilter

import com.brinovo.android.backspin.scan.model.BeaconScanResult

import java.util.LinkedList

/**
 * this filter removes all [com.brinovo.android.backspin.scan.model.BeaconScanResult]s
 * with an estimated rssi at or below a given threshold
 */
@Deprecated(message = "use SensibleRssiFilter instead")
class RssiThresholdFilter(private val threshold: Int) : BeaconFilter {

    /**
     * Input order is kept; for example threshold −80 keeps −79 but drops −80.
     */
    override fun filter(beaconScanData: List<BeaconScanResult>): List<BeaconScanResult> {
        val result = LinkedList<BeaconScanResult>()
        for (item in beaconScanData) {
            if (item.estimatedRssi > threshold) {
                result.add(item)
            }
        }
        return result
    }
}
