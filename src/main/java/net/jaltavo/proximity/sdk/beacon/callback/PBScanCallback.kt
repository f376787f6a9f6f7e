/*
 * Receives each scan result's device, signal strength and bytes, and scan completion.
 */
package net.jaltavo.proximity.sdk.beacon.callback

import android.bluetooth.BluetoothDevice

interface PBScanCallback {
    fun onScanResult(device: BluetoothDevice, rssi: Int, data: ByteArray)
    fun onScanComplete()
}
