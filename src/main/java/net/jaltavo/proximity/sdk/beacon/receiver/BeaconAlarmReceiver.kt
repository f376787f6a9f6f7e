/*
 * Turns an alarm broadcast into the start of a beacon scan. On Android O and later it passes the
 * work to DefaultJobService.enqueue; on older releases it starts DefaultScanService directly. Any
 * exception is logged and swallowed, so the broadcast never propagates a failure.
 */
package net.jaltavo.proximity.sdk.beacon.receiver

import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.content.WakefulBroadcastReceiver
import android.util.Log
import javax.inject.Inject
import kotlin.UninitializedPropertyAccessException
import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder
import net.jaltavo.proximity.sdk.beacon.scan.DefaultJobService
import net.jaltavo.proximity.sdk.beacon.scan.DefaultScanService
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

class BeaconAlarmReceiver : WakefulBroadcastReceiver() {

    @Inject
    lateinit var logger: ProximityLogger

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // Injection must run first. If it throws, logger is never assigned and the catch block
            // has to fall back to android.util.Log.
            BeaconComponentHolder.component.inject(this)
            logger.trace(TAG, "alarm received")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                logger.trace(TAG, "starting job service")
                DefaultJobService.enqueue(context, Intent(context, DefaultJobService::class.java))
            } else {
                logger.trace(TAG, "startin scan service")
                context.startService(Intent(context, DefaultScanService::class.java))
            }
        } catch (e: Exception) {
            try {
                // Reading the lateinit logger after a failed inject throws
                // UninitializedPropertyAccessException, which the inner catch handles.
                logger.error(TAG, "Failed to process onReceive, cause %s", e.message)
            } catch (ex: UninitializedPropertyAccessException) {
                // injection failed, so the logger is not available
                Log.e(TAG, "Failed to process onReceive, cause: " + ex.message)
            }
            e.printStackTrace()
        }
    }

    companion object {
        private val TAG = "BeaconAlarmReceiver"
    }
}
