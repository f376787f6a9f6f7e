/*
 * Contract for wifi detection: start and stop, location, JSON and SSID input, metadata changes,
 * and first or changed configuration.
 */
package net.jaltavo.proximity.sdk.wifi.detector

import android.location.Location

import net.jaltavo.proximity.sdk.core.bus.config.Configuration

interface WifiDetector {
    fun start()
    fun stop()
    fun handleMetadataChange()
    fun onLocationUpdate(location: Location)
    fun handleJsonData(jsonData: String)
    fun handleSsids(ssids: List<String>)
    fun applyConfiguration(configuration: Configuration)
    fun applyConfigurationChange(configuration: Configuration)
}
