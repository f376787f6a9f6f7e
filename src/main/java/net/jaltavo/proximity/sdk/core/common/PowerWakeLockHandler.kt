/*
 * Implements WakeLockHandler with an Android partial wake lock, which keeps the CPU running while
 * held and is tagged with the class name.
 */
package net.jaltavo.proximity.sdk.core.common

import android.content.Context
import android.os.PowerManager

class PowerWakeLockHandler(private val context: Context) : WakeLockHandler {
    private var tag = PowerWakeLockHandler::class.java.simpleName
    private var wakeLock: PowerManager.WakeLock? = null

    override fun acquire() {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag).apply { acquire() }
    }

    override fun release() {
        // The isHeld check skips locks no longer held, and clearing the field makes a repeated
        // release do nothing.
        wakeLock?.let { if (it.isHeld) it.release() }
        wakeLock = null
    }
}
