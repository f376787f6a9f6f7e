package net.jaltavo.proximity.sdk.core.common

/**
 * Clock of the sdk; all times are wall-clock milliseconds except currentEpoch (seconds).
 */
class Timer {
    fun now(): Long = System.currentTimeMillis()

    fun currentTime(): Long = System.currentTimeMillis()

    fun getTime(): Long = System.currentTimeMillis()

    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /**
     * Integer division truncates, so 1999 ms gives epoch second 1.
     */
    fun currentEpoch(): Long = System.currentTimeMillis() / 1000
}
