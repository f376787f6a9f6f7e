package net.jaltavo.proximity.sdk.beacon.detector

import android.annotation.TargetApi

interface BluetoothState {

    fun isEnabled(): Boolean

    /**
     * Only meaningful on API 18 and up, where Bluetooth Low Energy scanning is available.
     */
    @TargetApi(18)
    fun isLeSupported(): Boolean
}
