/*
 * Runs periodic beacon scanning by chaining one-shot wake-up alarms aimed at BeaconAlarmReceiver,
 * and starts or stops the high power scan service. The alarm interval depends on how long ago the
 * KEY_LAST_BEACON_SEEN timestamp in SharedPreferences was set. Public entry points hand their work
 * to wakefulExecutor, so callers return before anything is scheduled. Clearing the timestamp to
 * zero and then calling scheduleAlarm restarts the low-power countdown from the current time. On
 * Android O and later the job service classes are used; on older versions the plain service
 * classes are used.
 */
package net.jaltavo.proximity.sdk.beacon.detector

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import javax.inject.Inject
import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder
import net.jaltavo.proximity.sdk.beacon.receiver.BeaconAlarmReceiver
import net.jaltavo.proximity.sdk.beacon.scan.DefaultJobService
import net.jaltavo.proximity.sdk.beacon.scan.DefaultScanService
import net.jaltavo.proximity.sdk.beacon.scan.HighPowerJobService
import net.jaltavo.proximity.sdk.beacon.scan.HighPowerScanService
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

class ScanPowerScheduler : ScanScheduler {

    companion object {
        // Scan duration in milliseconds
        const val SCAN_DURATION = 6000L
        // Scan delay in milliseconds
        const val SCAN_DELAY = 1000L

        // Time without a seen beacon after which low power mode is used
        const val DEFAULT_PERIOD_FOR_LOW_POWER_MODE = 30*60*1000L

        // Backoff interval in milliseconds
        private const val BACKOFF_INTERVAL_PRE_8 = 20*1000L

        private const val KEY_LAST_BEACON_SEEN = "net_jaltavo_proximity_sdk_KEY_LAST_BEACON_SEEN"

        /**
         * Kept in the companion, so the one-minute geofence throttle is shared by every instance
         * in the process and resets when the process restarts.
         */
        private var lastGeofenceScanTime: Long = 0

    }

    @Inject lateinit var context : Context
    @Inject lateinit var logger : ProximityLogger
    @Inject lateinit var bluetoothState : BluetoothState
    @Inject lateinit var alarmManager : AlarmManager
    @Inject lateinit var timer : Timer
    @Inject lateinit var wakefulExecutor : TaskRunner
    @Inject lateinit var prefs : SharedPreferences

    init {
        BeaconComponentHolder.component.inject(this)
    }

    private val tag = javaClass.simpleName

    /**
     * Only read by onGeofenceEnter. Its setters run as executor tasks, so it changes in the order
     * those tasks run.
     */
    private var inHighPowerMode = false

    /**
     * Request code 0 and an identical intent give equal PendingIntents on every call. That is why
     * set() replaces the pending alarm instead of adding one, and why cancel() in stopScanning
     * matches it.
     */
    private fun createAlarmIntent(context: Context): PendingIntent {
        return PendingIntent.getBroadcast(context, 0,
                Intent(context, BeaconAlarmReceiver::class.java), 0)
    }

    private fun scheduleAlarm(interval: Long) {
        logger.debug(tag, "scheduling alarm for Default Power, interval: %d", interval)

        // A zero timestamp means cleared, so it is restamped with the current time. The stamp
        // happens before the Bluetooth check, so it is recorded even when no alarm is set.
        if(prefs.getLong(KEY_LAST_BEACON_SEEN, 0) == 0L) {
            prefs.edit().putLong(KEY_LAST_BEACON_SEEN, timer.getTime()).apply()
        }

        if(!bluetoothState.isEnabled() || !bluetoothState.isLeSupported()) {
            logger.error(tag, "not scheduling alarm because bluetooth or ble is not available")
            return
        }
        // The alarm fires once. Another is set only when rescheduleAlarm, startScheduling,
        // exitHighPowerMode or onGeofenceEnter runs again.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timer.getTime()+interval,
                createAlarmIntent(context))
    }

    private fun isLowPowerMode() : Boolean {
        // A cleared timestamp counts as default power, so a reset puts scheduling back in the
        // 30-second cadence straight away.
        if(prefs.getLong(KEY_LAST_BEACON_SEEN, 0) == 0L) {
            logger.debug(tag, "LAST_BEACON_SEEN is zero returning it's default power mode")
            return false
        }
        val currentTime = timer.getTime()

        // The comparison is strict. With a stored value of 1,000,000 and a current time of
        // 2,800,001, the gap is 1,800,001, which exceeds 30*60*1000 = 1,800,000, so the result is
        // true. At exactly 2,800,000 the result is false.
        if(currentTime - prefs.getLong(KEY_LAST_BEACON_SEEN,0) > DEFAULT_PERIOD_FOR_LOW_POWER_MODE) {
            logger.debug(tag,
                    "current time: %d, LAST_BEACON_SEEN: %d, timeout for default mode: %d",
                    timer.getTime(),
                    prefs.getLong(KEY_LAST_BEACON_SEEN, 0),
                    DEFAULT_PERIOD_FOR_LOW_POWER_MODE
            )
            logger.debug(tag, "LAST_BEACON_SEEN is over 15 minutes returning it's low power mode")
            return true
        }

        logger.debug(tag, "still in default power mode")

        return false
    }

    private fun resetAndSchedule() {
        clearLastBeaconSeen()
        // Because the timestamp was just cleared, scheduleAlarm restamps it with the current time
        // before setting the zero-delay alarm.
        scheduleAlarm(0) // Schedule the alarm to fire immediately
    }

    private fun switchToDefaultPowerMode() {
        logger.debug(tag, "switching to default power mode")
        // The next alarm is set before the high power service is stopped, so scanning keeps going
        // once high power ends.
        scheduleAlarm(getCurrentScanInterval())

        val stopIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent(context, HighPowerJobService::class.java)
            } else {
                Intent(context, HighPowerScanService::class.java)
            }

        context.stopService(stopIntent)
    }

    private fun startHighPowerScan() {
        logger.debug(tag, "starting high power scan mode")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val highPowerJobServiceIntent = Intent(context, HighPowerJobService::class.java)
            HighPowerJobService.enqueueWork(context, highPowerJobServiceIntent)
        } else {
            context.startService(Intent(context, HighPowerScanService::class.java))
        }
    }

    private fun clearLastBeaconSeen() {
        prefs.edit().putLong(KEY_LAST_BEACON_SEEN, 0).apply()
    }

    @Synchronized
    override fun getScanInterval() : Long {
        if (isLowPowerMode()) {
            return 10000L
        }
        return 5000L
    }


    override fun getScanDuration(): Long {
        return SCAN_DURATION
    }

    override fun getScanDelay(): Long {
        return SCAN_DELAY
    }

    override fun getBackoffInterval(): Long {
        return BACKOFF_INTERVAL_PRE_8
    }

    override fun startScheduling() {
        wakefulExecutor.execute(tag) {
            resetAndSchedule()
        }
    }

    override fun rescheduleAlarm() {
        wakefulExecutor.execute(tag) {
            scheduleAlarm(getCurrentScanInterval())
        }
    }

    override fun resetAndStartHighPower() {
        wakefulExecutor.execute(tag) {
            // The timestamp is cleared but not restamped here. It stays zero until the next
            // scheduleAlarm, and during that time isLowPowerMode reports default power.
            clearLastBeaconSeen()
            startHighPowerScan()
        }
    }

    override fun stopScanning() {
        wakefulExecutor.execute(tag) {
            logger.trace(tag, "stop scanning for beacons")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.stopService(Intent(context, HighPowerJobService::class.java))
                context.stopService(Intent(context, DefaultJobService::class.java))
            } else {
                context.stopService(Intent(context, HighPowerScanService::class.java))
                context.stopService(Intent(context, DefaultScanService::class.java))
            }

            // Stopping the services alone would let the pending alarm fire and start scanning
            // again.
            alarmManager.cancel(createAlarmIntent(context))
        }
    }

    override fun exitHighPowerMode() {
        wakefulExecutor.execute(tag) {
            // Only the flag changes when entering high power. No service is started here, unlike
            // resetAndStartHighPower.
            setInHighPowerMode(false)
            switchToDefaultPowerMode()
        }
    }

    override fun enterHighPowerMode() {
        wakefulExecutor.execute(tag) {
            setInHighPowerMode(true)
        }
    }

    override fun onGeofenceEnterTask() {
        wakefulExecutor.execute(tag) {
            onGeofenceEnter()
        }
    }

    // 15 minutes in low power mode, 30 seconds otherwise
    fun getCurrentScanInterval(): Long {
        if (isLowPowerMode()) {
            return 900000L
        }

        return 30000L
    }

    fun setInHighPowerMode(value: Boolean) {
        inHighPowerMode = value
    }

    fun onGeofenceEnter() {
        // Geofence events are throttled to one per minute. For example, with the last scan at
        // 100,000 and the current time at 150,000, the gap is 50,000, which is under 60,000, so
        // the event is ignored. Because the stored time starts at 0, the first event passes
        // whenever the timer reads above 60,000.
        if (!inHighPowerMode) {
            logger.debug(tag, "Not in high power scan mode, triggering scanNow onGeofenceEnter")
            if (timer.getTime() - lastGeofenceScanTime < 60 * 1000) {
                logger.debug(tag, "last geofence scan happened less than a minute ago, ignoring geofence enter")
                return
            }
            // The time is recorded before rescheduling, so a second event arriving during the
            // reset is throttled.
            lastGeofenceScanTime = timer.getTime()
            resetAndSchedule()
        }
        else logger.debug(tag, "already in high power scan mode, ignoring onGeofenceEnter")
    }


}
