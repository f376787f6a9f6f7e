/*
 * Logs a broadcast at debug level after injecting its logger. It does not inspect the intent and
 * starts no scan or service.
 */
package net.jaltavo.proximity.sdk.beacon.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import javax.inject.Inject
import kotlin.UninitializedPropertyAccessException
import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

class BootReceiver : BroadcastReceiver() {
    @Inject
    lateinit var logger: ProximityLogger

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // Injection precedes logging, so a failed injection leaves logger unset and the catch
            // below must fall back to android.util.Log.
            BeaconComponentHolder.component.inject(this)
            logger.debug(TAG, "received boot completed")
        } catch (e: Exception) {
            try {
                // An UninitializedPropertyAccessException here means inject threw before logger
                // was assigned.
                logger.error(TAG, "Failed to process onReceive, cause %s", e.message)
            } catch (ex: UninitializedPropertyAccessException) {
                // injection failed, so the logger is not available
                Log.e(TAG, "Failed to process onReceive, cause: " + ex.message)
            }
            e.printStackTrace()
        }
    }

    companion object {

        private val TAG = "BootReceiver"
    }
}
