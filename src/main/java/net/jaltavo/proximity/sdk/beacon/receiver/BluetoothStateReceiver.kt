/*
 * Forwards Bluetooth adapter on/off broadcasts to the injected BeaconDetector and ignores the
 * turning-on and turning-off transitions. Like the other receivers, it injects its fields on every
 * broadcast. It logs rather than rethrows any failure, using android.util.Log when the logger
 * itself was never injected.
 */
package net.jaltavo.proximity.sdk.beacon.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import javax.inject.Inject
import kotlin.UninitializedPropertyAccessException
import net.jaltavo.proximity.sdk.beacon.detector.BeaconDetector
import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

class BluetoothStateReceiver : BroadcastReceiver() {
    @Inject
    lateinit var beaconDetector: BeaconDetector

    @Inject
    lateinit var logger: ProximityLogger

    override fun onReceive(context: Context, intent: Intent?) {
        try {
            BeaconComponentHolder.component.inject(this)
            // A null intent or action is dropped silently, after injection has already run.
            if (intent == null || intent.action == null) {
                return
            }
            val action = intent.action
            logger.trace(TAG, "received action %s", action)
            if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // A missing EXTRA_STATE defaults to STATE_TURNING_ON, which matches neither branch
                // below, so such a broadcast has no effect.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.STATE_TURNING_ON)
                when (state) {
                    // Both ON and OFF make the same call. Which state occurred reaches only the
                    // log message, not the detector.
                    BluetoothAdapter.STATE_ON -> {
                        logger.debug(TAG, "bluetooth enabled, should start scan")
                        beaconDetector.onBluetoothStateChanged()
                    }
                    BluetoothAdapter.STATE_OFF -> {
                        logger.debug(TAG, "bluetooth disabled, should stop scan")
                        beaconDetector.onBluetoothStateChanged()
                    }
                }
            }
        } catch (e: Exception) {
            try {
                logger.error(TAG, "Failed to process onReceive, cause %s", e.message)
            } catch (ex: UninitializedPropertyAccessException) {
                // injection failed, so the logger is not available
                Log.e(TAG, "Failed to process onReceive, cause: " + ex.message)
            }
            e.printStackTrace()
        }
    }

    companion object {
        private val TAG = "BluetoothStateReceiver"
    }
}
