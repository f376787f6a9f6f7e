/*
 * Contract for checking whether Bluetooth is on and whether the device supports BLE.
 */
package net.jaltavo.proximity.sdk.beacon.detector

import android.annotation.TargetApi
import android.os.Build

interface BluetoothState {

    fun isEnabled(): Boolean

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun isLeSupported(): Boolean
}
