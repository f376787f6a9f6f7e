package net.jaltavo.proximity.sdk.beacon.filter

import javax.inject.Inject
import javax.inject.Named
import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder
import net.jaltavo.proximity.sdk.beacon.scan.ScannedBeacon
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository
import net.jaltavo.proximity.sdk.core.persistence.BeaconRepository

/**
 * This beacon filter only permits beacons that are already registered in the local database to
 * be passed on to the beacon accumulator via [beaconAccumulator]. Unknown beacons are ignored.
 * Beacons whose UUID belongs to an asset are additionally passed to [assetBeaconFilter].
 *
 * Known and unknown beacons are remembered until the filter is stopped or the metadata changes,
 * after which they are classified again.
 */
class KnownBeaconFilter() : BeaconFilter {

	@Inject internal lateinit var logger: ProximityLogger
	@Inject internal lateinit var beaconRepository: BeaconRepository
	@Inject internal lateinit var assetRepository: AssetGroupRepository
	@Inject @field: Named("beacon accumulator") internal lateinit var beaconAccumulator: BeaconFilter
	@Inject @field: Named("asset filter") internal lateinit var assetBeaconFilter: BeaconFilter

	private val tag = javaClass.simpleName
    private val knownBeacons = HashSet<ScannedBeacon>()
    private var assetBeaconIds: Set<String> = HashSet()
    private val unknownBeacons = HashSet<ScannedBeacon>()

	init {
		val component = BeaconComponentHolder.component
		component.inject(this)
	}

	var enabled = false

	private fun classifyNewBeacon(scannedBeacon: ScannedBeacon) {
		val beacon = beaconRepository.findBeacon(scannedBeacon.uuid, scannedBeacon.major, scannedBeacon.minor)
		val assetBeacon = assetRepository.findBeacon(scannedBeacon.uuid, scannedBeacon.major, scannedBeacon.minor)
		// A beacon counts as known if either repository has it, so the accumulator receives
		// beacons found only as asset group beacons.
		if (beacon != null || assetBeacon != null) {
			knownBeacons.add(scannedBeacon)
			beaconAccumulator.filter(scannedBeacon)
		} else {
			unknownBeacons.add(scannedBeacon)
		}
	}

	override fun filter(scannedBeacon: ScannedBeacon) {
		if (!enabled) return
        logger.trace(tag, "received beacon $scannedBeacon")
		// Each beacon is classified only once while running; repeated sightings are answered from
		// these sets without touching the repositories.
		if (unknownBeacons.contains(scannedBeacon)) {
			logger.trace(tag, "ignoring unknown beacon $scannedBeacon")
        } else if (knownBeacons.contains(scannedBeacon)) {
			beaconAccumulator.filter(scannedBeacon)
        } else {
			classifyNewBeacon(scannedBeacon)
        }
		// Checked apart from the known/unknown result: a beacon with an asset UUID reaches the
		// asset filter even if it is classified as unknown.
		if (assetBeaconIds.contains(scannedBeacon.uuid)) {
			assetBeaconFilter.filter(scannedBeacon)
		}
	}

	override fun start() {
        logger.trace(tag, "starting known beacon filter")
		enabled = true
        assetBeaconFilter.start()
		beaconAccumulator.start()
		// Asset UUIDs are loaded after enabling; until this runs, beacons skip the asset filter.
		assetBeaconIds = assetRepository.getAllAssetUuids()
	}

    override fun stop() {
        logger.trace(tag, "stopping known beacon filter")
		enabled = false
        assetBeaconFilter.stop()
		beaconAccumulator.stop()
		knownBeacons.clear()
		assetBeaconIds = HashSet()
		unknownBeacons.clear()
    }

	override fun onMetadataChange() {
        logger.trace(tag, "metadata update received")
        assetBeaconFilter.onMetadataChange()
		beaconAccumulator.onMetadataChange()
		// Clearing forces every beacon to be classified again against the updated repositories on
		// its next sighting.
		knownBeacons.clear()
		unknownBeacons.clear()
		assetBeaconIds = assetRepository.getAllAssetUuids()
    }
}
