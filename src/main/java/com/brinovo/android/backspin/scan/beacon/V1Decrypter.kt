/*
 * Turns a V1 scan entry into a plain one by joining major and minor into one 32-bit value and
 * deriving a new major and minor from it with the seed.
 */
package com.brinovo.android.backspin.scan.beacon

import com.brinovo.android.backspin.scan.model.BeaconScanEntry

internal class V1Decrypter(private val seed: Long) {

    fun decrypt(entry: BeaconScanEntry): BeaconScanEntry {
        val majorMinor: Long = (entry.major.toLong() shl 16) or entry.minor.toLong()

        // Parsing the major minor value to read the status byte, id and v1 encrypted text.
        val statusByte: Long = 0x3L and (majorMinor shr 30)
        val idAndText: Long = majorMinor and 0x3FFFFFFFL
        // Only the low 20 bits are kept: bits 16 to 19 become the new major and the low 16 bits
        // the new minor.
        val idAndTextV1: Long = 0xFFFFFL and (((idAndText xor statusByte) / (statusByte + 1)) xor seed)

        return BeaconScanEntry(entry.manufacturer, entry.bluetoothName, entry.bluetoothAddress, entry.txPower, entry.rssi, entry.timestamp, entry.uuid, (idAndTextV1 shr 16).toInt() and 0xff, (idAndTextV1 and 0xFFFF).toInt())
    }
}
