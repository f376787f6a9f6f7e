/*
 * Looks up stored Wifi entries for a list of BSSIDs, returning them keyed by string.
 */
package net.jaltavo.proximity.sdk.core.persistence

import net.jaltavo.proximity.sdk.core.bus.wifi.Wifi

interface WifiLookup {
    fun findWifisByBssid(bssids: List<String>): Map<String, Wifi>
}
