/*
 * Reports Bluetooth state through the BluetoothState contract, reading on/off from the platform
 * default adapter and BLE support from the injected Context's package manager. The Context is
 * injected in init, so the component holder must be ready before construction.
 */
package net.jaltavo.proximity.sdk.beacon.detector

import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import javax.inject.Inject

import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder

class AndroidBluetoothState : BluetoothState {

    @Inject lateinit var context: Context

    init {
        BeaconComponentHolder.component.inject(this)
    }

    override fun isEnabled(): Boolean {
        // A device with no Bluetooth adapter yields null here, which is reported as disabled.
        return BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    override fun isLeSupported(): Boolean {
        return Build.VERSION.SDK_INT >=  Build.VERSION_CODES.JELLY_BEAN_MR2
                && context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
    }
}
