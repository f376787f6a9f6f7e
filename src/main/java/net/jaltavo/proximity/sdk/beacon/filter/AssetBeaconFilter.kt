/*
 * Turns scanned beacons into asset-beacon enter events. While enabled, each beacon not seen since
 * the last reset is looked up by uuid in the asset group repository, and if it belongs to a group
 * an enter event is posted on the bus. start enables it; stop disables it and forgets seen
 * beacons; a metadata change only forgets them, so the next sighting can post again.
 */
package net.jaltavo.proximity.sdk.beacon.filter

import de.greenrobot.event.EventBus
import javax.inject.Inject
import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder
import net.jaltavo.proximity.sdk.beacon.scan.ScannedBeacon
import net.jaltavo.proximity.sdk.core.bus.asset.AssetBeacon
import net.jaltavo.proximity.sdk.core.bus.asset.AssetEvent
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository

internal class AssetBeaconFilter : BeaconFilter {
    private val tag = this::class.java.simpleName
    @Inject lateinit var logger: ProximityLogger
    @Inject lateinit var bus: EventBus
    @Inject lateinit var assetRepository: AssetGroupRepository
    var isEnabled = false
    private val scannedBeacons : HashSet<ScannedBeacon> = HashSet()

    init {
        BeaconComponentHolder.component.inject(this)
    }

    override fun filter(scannedBeacon: ScannedBeacon) {
        if (!isEnabled) return

        logger.trace(tag, "received beacon $scannedBeacon")

        if (!scannedBeacons.contains(scannedBeacon)) {
            // Recorded even when no group matches, so an unknown beacon is not looked up again
            // until stop or a metadata change.
            scannedBeacons.add(scannedBeacon)

            assetRepository.findAssetGroupIdByUuid(scannedBeacon.uuid)
                    ?.let {

                        logger.debug(tag, "sending asset beacon enter for $scannedBeacon")
                        bus.post(AssetEvent.AssetBeaconEnter(
                                AssetBeacon(it, scannedBeacon.uuid, scannedBeacon.major, scannedBeacon.minor)))
                    }
        }
    }

    override fun start() {
        logger.trace(tag, "starting asset beacon filter")
        isEnabled = true
    }

    override fun stop() {
        logger.trace(tag, "stopping asset beacon filter")
        isEnabled = false
        scannedBeacons.clear()
    }

    override fun onMetadataChange() {
        // reset scanned assets so events are accepted again on next scan cycle
        logger.trace(tag, "metadata update received")
        scannedBeacons.clear()
    }
}
