/*
 * Wi-Fi entry keyed by id: equality and hashing ignore bssid, so entries with the same id match in
 * sets and maps.
 */
package net.jaltavo.proximity.sdk.core.bus.wifi

data class Wifi(val id: Long, val bssid: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as Wifi
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
