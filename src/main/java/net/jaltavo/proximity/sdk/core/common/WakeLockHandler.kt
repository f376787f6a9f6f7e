/*
 * Contract for taking and giving back a wake lock around background work.
 */
package net.jaltavo.proximity.sdk.core.common

interface WakeLockHandler {
    fun acquire()
    fun release()
}
