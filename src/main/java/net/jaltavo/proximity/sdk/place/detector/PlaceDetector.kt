/*
 * Contract for starting and stopping place detection and for receiving per-signal enter and exit
 * reports with their distance class and signal type.
 */
package net.jaltavo.proximity.sdk.place.detector

import net.jaltavo.proximity.sdk.core.common.DistanceClass

interface PlaceDetector {
    fun start()
    fun stop()
    fun onSignalEnter(signalId: Long, toDistanceClass: DistanceClass, signalType: String)
    fun onSignalExit(signalId: Long, fromDistanceClass: DistanceClass, signalType: String)
}
