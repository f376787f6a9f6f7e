package com.brinovo.android.backspin.scan.core

import com.brinovo.android.backspin.common.model.Beacon
import com.brinovo.android.backspin.scan.model.BeaconScanEntry

/**
 * Resolves raw scan entries to the known beacons they stand for; the battery scanner uses it to
 * find the beacon behind a battery advertisement.
 */
interface BeaconResolver {

    /**
     * @return the entry as it matches a known beacon (decrypted if needed), or null if it matches
     * none.
     */
    fun resolveEntry(configKey: String, scanEntry: BeaconScanEntry): BeaconScanEntry?

    fun getBeacons(): List<Beacon>
}
