/*
 * Contract for stages that take scan results and return those used for positioning.
 */
package com.brinovo.android.backspin.position.calculation.beaconfilter

import com.brinovo.android.backspin.scan.model.BeaconScanResult

interface BeaconFilter {
    fun filter(beaconScanData: List<BeaconScanResult>): List<BeaconScanResult>
}
