package net.jaltavo.proximity.sdk.wifi.network

/**
 * One batch of collected signals: the caller's JSON data, the BSSIDs of the last wifi scan and
 * the last known location (null when none was received yet).
 */
class SignalData(
    val timestamp: Long,
    val lat: Double?,
    val lon: Double?,
    val data: String,
    val bssids: List<String>
)
