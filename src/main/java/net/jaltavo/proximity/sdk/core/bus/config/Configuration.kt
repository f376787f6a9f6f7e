/*
 * Holds one settings flag, and wifiHarvesting is false when omitted.
 */
package net.jaltavo.proximity.sdk.core.bus.config

data class Configuration(
    val wifiHarvesting:Boolean = false
)
