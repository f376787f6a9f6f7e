package net.jaltavo.proximity.sdk.wifi.detector

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import javax.inject.Inject
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.wifi.injection.WifiComponentHolder

/**
 * Hands the BSSIDs of finished wifi scans to the detector.
 */
class WifiScanReceiver : BroadcastReceiver() {
    @Inject
    lateinit var logger: ProximityLogger

    @Inject
    lateinit var wifiDetector: WifiDetector

    @Inject
    lateinit var wifiManager: WifiManager

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) {
            return
        }
        WifiComponentHolder.getComponent().inject(this)
        val bssids = wifiManager.scanResults.mapNotNull { it.BSSID }
        logger.trace(TAG, "received %d scan results", bssids.size)
        wifiDetector.handleSsids(bssids)
    }

    companion object {
        private const val TAG = "WifiScanReceiver"
    }
}
