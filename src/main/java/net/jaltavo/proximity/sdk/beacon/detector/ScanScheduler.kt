package net.jaltavo.proximity.sdk.beacon.detector

/**
 * Schedules the beacon scans and switches between default and high power mode; times in ms.
 */
interface ScanScheduler {
    fun getScanInterval(): Long

    /**
     * Returned as Long, so durations compare with System.currentTimeMillis values without
     * narrowing.
     */
    fun getScanDuration(): Long

    fun getScanDelay(): Long

    fun getBackoffInterval(): Long

    fun startScheduling()

    fun rescheduleAlarm()

    fun resetAndStartHighPower()

    fun stopScanning()

    fun exitHighPowerMode()

    fun enterHighPowerMode()

    fun onGeofenceEnterTask()
}
