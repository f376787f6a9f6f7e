/*
 * Tells whether a scan entry's beacon identifier equals that of any beacon in the group for the
 * given crypto name; a crypto name missing from the map throws.
 */
package com.brinovo.android.backspin.scan.beacon

import com.brinovo.android.backspin.common.model.Beacon
import com.brinovo.android.backspin.scan.model.BeaconScanEntry

internal class BeaconMatcher(private val beaconsByCrypto: Map<String, List<Beacon>>) {
    fun matches(scanEntry: BeaconScanEntry, cryptoAlgorithm: String): Boolean {
        return beaconsByCrypto[cryptoAlgorithm]!!.any { scanEntry.beaconIdentifier == it.beaconIdentifier }
    }
}
