package net.jaltavo.proximity.sdk.wifi.detector

import android.location.Location
import android.net.wifi.WifiManager
import android.os.Handler
import de.greenrobot.event.EventBus
import net.jaltavo.proximity.sdk.core.bus.config.Configuration
import net.jaltavo.proximity.sdk.core.bus.wifi.Wifi
import net.jaltavo.proximity.sdk.core.bus.wifi.WifiEvent
import net.jaltavo.proximity.sdk.core.common.DistanceClass
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.WifiLookup
import net.jaltavo.proximity.sdk.wifi.network.SignalData
import net.jaltavo.proximity.sdk.wifi.network.SignalDataSender

/**
 * Matches the BSSIDs of each wifi scan against the known wifis and posts WifiEvent.Enter/Exit
 * (a wifi in range counts as FAR). Scans are requested on the handler at start, on location
 * updates and on metadata changes; their results arrive through WifiScanReceiver.
 */
class DefaultWifiDetector(
    private val logger: ProximityLogger,
    private val eventBus: EventBus,
    private val wakefulExecutor: TaskRunner,
    private val wifiRepository: WifiLookup,
    private val wifiManager: WifiManager,
    private val timer: Timer,
    private val handler: Handler,
    private val sender: SignalDataSender
) : WifiDetector {

    private val tag = javaClass.simpleName
    @Volatile private var active = false
    @Volatile private var harvesting = false
    @Volatile private var lastLocation: Location? = null
    private var currentWifis: Set<Wifi> = emptySet()
    private var lastBssids: List<String> = emptyList()

    override fun start() {
        active = true
        requestScan()
    }

    override fun stop() {
        active = false
        wakefulExecutor.execute(tag) {
            currentWifis.forEach { eventBus.post(WifiEvent.Exit(it, DistanceClass.FAR)) }
            currentWifis = emptySet()
        }
    }

    override fun handleMetadataChange() {
        requestScan()
    }

    override fun onLocationUpdate(location: Location) {
        lastLocation = location
        requestScan()
    }

    override fun handleJsonData(jsonData: String) {
        if (!harvesting) {
            logger.debug(tag, "wifi harvesting is disabled, not sending signal data")
            return
        }
        val location = lastLocation
        sender.send(SignalData(timer.now(), location?.latitude, location?.longitude, jsonData, lastBssids))
    }

    override fun handleSsids(ssids: List<String>) {
        wakefulExecutor.execute(tag) {
            lastBssids = ssids
            if (!active) {
                return@execute
            }
            val found = wifiRepository.findWifisByBssid(ssids.map { it.lowercase() }).values.toSet()
            (currentWifis - found).forEach { eventBus.post(WifiEvent.Exit(it, DistanceClass.FAR)) }
            (found - currentWifis).forEach { eventBus.post(WifiEvent.Enter(it, DistanceClass.FAR)) }
            logger.trace(tag, "%d of %d scanned wifis are known", found.size, ssids.size)
            currentWifis = found
        }
    }

    override fun applyConfiguration(configuration: Configuration) {
        harvesting = configuration.wifiHarvesting
    }

    override fun applyConfigurationChange(configuration: Configuration) {
        harvesting = configuration.wifiHarvesting
    }

    private fun requestScan() {
        if (active) {
            handler.post { wifiManager.startScan() }
        }
    }
}
