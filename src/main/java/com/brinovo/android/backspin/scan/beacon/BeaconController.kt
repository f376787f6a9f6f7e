/*
 * Matches raw beacon scan entries against a fixed list of known beacons and keeps scan history for
 * each beacon under each config. The known beacons are split by their crypto field into NONE, V1
 * and V2 groups, which feed BeaconMatcher. resolveEntry tries a plain identifier match first, then
 * V1 decryption with the config's seed, then V2 decryption with the key container. processEntries
 * runs every entry through resolveEntry once per ScanModule config key and appends each match to
 * the BeaconScanData created in init, which getResults later reads.
 */
package com.brinovo.android.backspin.scan.beacon

import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.model.Beacon
import com.brinovo.android.backspin.common.model.CryptoV2KeyContainer
import com.brinovo.android.backspin.scan.ScanModule
import com.brinovo.android.backspin.scan.core.BeaconResolver
import com.brinovo.android.backspin.scan.model.BeaconScanData
import com.brinovo.android.backspin.scan.model.BeaconScanEntry
import com.brinovo.android.backspin.scan.model.BeaconScanResult

class BeaconController(val knownBeacons: List<Beacon>, private val cryptoV2KeyContainer: CryptoV2KeyContainer) : BeaconResolver {

    /**
     * Beacons whose crypto is not exactly NONE, V1 or V2 land in no group and can never be
     * matched.
     */
    private val noCryptoBeacons = knownBeacons.filter { it.crypto == "NONE" }
    private val v1Beacons = knownBeacons.filter { it.crypto == "V1" }
    private val v2Beacons = knownBeacons.filter { it.crypto == "V2" }

    /**
     * Maps config key to beacon identifier to scan data. It is filled once in init, and the later
     * lookups use !!, so ScanModule's config keys must be the ones present at construction.
     */
    private val scanData: MutableMap<String, Map<String, BeaconScanData>> = mutableMapOf()
    private val beaconMatcher = BeaconMatcher(mapOf(
        "NONE" to noCryptoBeacons,
        "V1" to v1Beacons,
        "V2" to v2Beacons
    ))

    init {
        Logger.Scan.i("initializing beacon-controller - amount of known beacons: ${knownBeacons.size}")
        initScanData(knownBeacons)
    }

    @Synchronized
    private fun initScanData(list: List<Beacon>) {
        // Each config gets its own map, so one beacon gathers separate scan data per config. A
        // duplicate beacon identifier keeps only the last Beacon.
        ScanModule.getInstance()!!.getConfigs().keys.forEach { configKey ->
            val map = HashMap<String, BeaconScanData>()
            scanData[configKey] = map

            list.forEach { b ->
                map[b.beaconIdentifier] = BeaconScanData(b, configKey)
            }
        }
    }

    @Synchronized
    fun processEntries(entries: List<BeaconScanEntry>) {
        var entryCounter = 0
        // Matches are counted across all configs, so with two configs one known-beacon entry adds
        // two to entryCounter.
        ScanModule.getInstance()!!.getConfigs().keys.forEach { configKey ->
            entries.forEach { scanEntry ->
                resolveEntry(configKey, scanEntry)?.let {
                    entryCounter++
                    scanData[configKey]!![it.beaconIdentifier]!!.addNewScanEntry(it)
                }
            }
        }

        Logger.Scan.i("scanned ${entryCounter} known beacons (${entries.size} total)")
    }

    override fun resolveEntry(configKey: String, scanEntry: BeaconScanEntry): BeaconScanEntry? {
        var matchedEntry: BeaconScanEntry? = null

        // Order matters: a NONE match wins outright, V1 is tried only if NONE failed, and V2 only
        // if nothing has matched yet. Both V1 and V2 match on the decrypted identifier.
        if (beaconMatcher.matches(scanEntry, "NONE")) {
            matchedEntry = scanEntry
        } else if (v1Beacons.isNotEmpty()) {
            // if we receive fake entries do not decrypt them.
            val decryptedEntry = if (ScanModule.getInstance()!!.isFakingEntries()) {
                scanEntry
            } else {
                // A V1Decrypter is built per call because its seed comes from the config being
                // processed.
                val config = ScanModule.getInstance()!!.getConfig(configKey)!!
                val decrypter = V1Decrypter(config.cryptoBeaconsSeed)
                decrypter.decrypt(scanEntry)
            }

            if (beaconMatcher.matches(decryptedEntry, "V1")) {
                matchedEntry = decryptedEntry
            }
        }

        if (matchedEntry == null && v2Beacons.isNotEmpty()) {
            // if we receive fake entries do not decrypt them.
            val decryptedEntry = if (ScanModule.getInstance()!!.isFakingEntries()) {
                scanEntry
            } else {
                val decrypter = V2Decrypter(cryptoV2KeyContainer)
                decrypter.decrypt(scanEntry)
            }

            if (beaconMatcher.matches(decryptedEntry, "V2")) {
                matchedEntry = decryptedEntry
            }
        }

        return matchedEntry
    }

    override fun getBeacons(): List<Beacon> {
        return knownBeacons
    }

    @Synchronized
    private fun getScanData(configKey: String, beaconIdentifier: String): BeaconScanData {
        return scanData[configKey]!![beaconIdentifier]!!
    }

    @Synchronized
    fun getScanData(beaconIdentifier: String): BeaconScanData {
        return getScanData("default", beaconIdentifier)
    }

    @Synchronized
    fun getResults(configKey: String, timestamp: Long): List<BeaconScanResult> {
        return scanData[configKey]!!.values
            .filter { it.isValid(timestamp) }
            .mapNotNull { it.toResult(timestamp) }
            .sortedByDescending { it.estimatedRssi }
    }
}
