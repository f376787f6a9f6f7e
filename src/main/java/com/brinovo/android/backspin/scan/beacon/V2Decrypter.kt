/*
 * Decodes a V2 scan entry with the key whose index equals the slot computed from the current time
 * slot and the entry's minor. The entry passes through unchanged when the container holds no keys
 * or no key has that index.
 */
package com.brinovo.android.backspin.scan.beacon

import com.brinovo.android.backspin.common.model.CryptoV2KeyContainer
import com.brinovo.android.backspin.scan.core.timeslot.TimeSlot
import com.brinovo.android.backspin.scan.model.BeaconScanEntry
import java.util.Date

internal class V2Decrypter private constructor(private val cryptoV2KeyContainer: CryptoV2KeyContainer, date: Date) {
    /**
     * The date is fixed when the decrypter is created, so each instance decodes against one
     * moment; BeaconController creates a new one for each entry.
     */
    constructor(container: CryptoV2KeyContainer): this(container, Date())

    private val timeIndexer = TimeSlot(cryptoV2KeyContainer.divisor, cryptoV2KeyContainer.offset)
    private val date: Date = date

    fun decrypt(entry: BeaconScanEntry): BeaconScanEntry {
        if (cryptoV2KeyContainer.keys.isEmpty()) {
            return entry
        }

        val index = timeIndexer.slot(date)
        val slot = TimeSlot.adjustTime(entry.minor, index)

        val key = cryptoV2KeyContainer.keys.filter { it.index == slot }.map { it.key }.firstOrNull()

        if (key == null) {
            return entry
        }
        val decodeMajorMinor = TimeSlot.decodeSlot(entry.major, entry.minor, key)

        return BeaconScanEntry(entry.manufacturer, entry.bluetoothName, entry.bluetoothAddress, entry.txPower, entry.rssi, entry.timestamp, entry.uuid, decodeMajorMinor[0], decodeMajorMinor[1])
    }
}
