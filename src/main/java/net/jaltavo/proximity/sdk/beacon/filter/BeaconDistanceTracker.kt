/*
 * Tracks how close one scanned beacon is by feeding each batch of RSSI readings through a
 * distance-class state machine, and posts enter and exit events on the EventBus when the class
 * changes. The constructor injects its dependencies and looks up the matching beacon and
 * asset-group-beacon records, which can replace the default thresholds. Each addRssis call stores
 * its batch under the current sample number, tests at most one transition from the current class,
 * trims old history and then advances the sample number. Events are posted only for whichever of
 * the two records was found.
 */
package net.jaltavo.proximity.sdk.beacon.filter

import de.greenrobot.event.EventBus
import javax.inject.Inject
import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder
import net.jaltavo.proximity.sdk.beacon.scan.ScannedBeacon
import net.jaltavo.proximity.sdk.core.bus.asset.AssetEvent
import net.jaltavo.proximity.sdk.core.bus.asset.AssetGroupBeacon
import net.jaltavo.proximity.sdk.core.bus.beacon.Beacon
import net.jaltavo.proximity.sdk.core.bus.beacon.BeaconEvent
import net.jaltavo.proximity.sdk.core.common.DistanceClass
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository
import net.jaltavo.proximity.sdk.core.persistence.BeaconRepository

/**
 * Produces [AssetEvent]s and [BeaconEvent]s depending on the presence or absence
 * of a BLE beacon. An asset or beacon is "present" if that asset's beacon is nearby to the scanner.
 * An asset or beacon transitions to another presence state if there is a change in the
 * proximity of the asset's beacon to the scanner.
 */
open class BeaconDistanceTracker(private val scannedBeacon: ScannedBeacon) {

	@Inject
	internal lateinit var logger: ProximityLogger
	@Inject
	internal lateinit var bus: EventBus
	@Inject
	internal lateinit var beaconRepository: BeaconRepository
	@Inject
	internal lateinit var assetRepository: AssetGroupRepository
	private val tag = javaClass.simpleName
	/**
	 * Defaults used when neither record is found. Entry thresholds sit above the matching exit
	 * thresholds, which gives hysteresis: with near-to-immediate at -75 and immediate-to-near at
	 * -80, a signal hovering around -77 cannot flip back and forth.
	 */
	private var outsideToFarThreshold = -96
	private var farToNearThreshold = -80
	private var nearToImmediateThreshold = -75
	private var immediateToNearThreshold = -80
	private var nearToFarThreshold = -90
	private var distanceClass = DistanceClass.OUTSIDE
	/**
	 * Each addRssis call stores its RSSI readings under its own sample number; samples older than
	 * the longest window read are removed.
	 */
	private val rssiHistory = HashMap<Int, MutableList<Int>>()
	/**
	 * Key under which the current addRssis batch is stored.
	 */
	private var sampleIndex = 1
	private var beacon: Beacon? = null
	private var assetGroupBeacon: AssetGroupBeacon? = null

	init {
		val component = BeaconComponentHolder.component
		// Injection must run before the repositories below are read.
		component.inject(this)
		beacon = beaconRepository.findBeacon(scannedBeacon.uuid, scannedBeacon.major, scannedBeacon.minor)
		assetGroupBeacon = assetRepository.findBeacon(scannedBeacon.uuid, scannedBeacon.major, scannedBeacon.minor)
		beacon?.apply {
			outsideToFarThreshold = outsideToFar
			farToNearThreshold = farToNear
			nearToImmediateThreshold = nearToImmediate
			immediateToNearThreshold = immediateToNear
			nearToFarThreshold = nearToFar
		}
		// asset group thresholds take precedence over the beacon's own
		assetGroupBeacon?.apply {
			outsideToFarThreshold = outsideToFar
			farToNearThreshold = farToNear
			nearToImmediateThreshold = nearToImmediate
			immediateToNearThreshold = immediateToNear
			nearToFarThreshold = nearToFar
		}
	}

	private fun collectRecentRssis(count: Int): List<Int> {
		val rssis = ArrayList<Int>()
		// The range is inclusive, so count + 1 samples are read; with count 3 at sample 10,
		// samples 10, 9, 8 and 7 are read. Samples with no stored list are skipped.
		for (sampleIndex in this.sampleIndex downTo this.sampleIndex - count) {
			rssiHistory[sampleIndex]?.let { rssis.addAll(it) }
		}
		return rssis
	}

	private fun notifyStateChange(from: DistanceClass, to: DistanceClass) {
		// The new class is stored before any event is posted.
		distanceClass = to
		logger.debug(tag, "scannedBeacon ${scannedBeacon.getKey()} changed state from $from to $to")
		if (from == DistanceClass.OUTSIDE) { // entering
			logger.debug(tag, "entered beacon ${scannedBeacon.getKey()} with state $to")
			// The asset event is posted before the beacon event. A record that was not found posts
			// nothing.
			val event = assetGroupBeacon?.let { AssetEvent.AssetGroupBeaconEnter(it, to) }
			event?.let { bus.post(it) }
			beacon?.let {knownBeacon ->
				val event = BeaconEvent.Enter(knownBeacon, to)
				bus.post(event)
			}
		} else if (to == DistanceClass.OUTSIDE) { // exiting
			logger.debug(tag, "left beacon ${scannedBeacon.getKey()}")
			val event = assetGroupBeacon?.let { AssetEvent.AssetGroupBeaconExit(it, from) }
			event?.let { bus.post(it) }
			beacon?.let {knownBeacon ->
				val event = BeaconEvent.Exit(knownBeacon, from)
				bus.post(event)
			}
		} else { // other state transitions
			logger.trace(tag, "posting enter-$to and $from-exit events for beacon ${scannedBeacon.getKey()}")
			assetGroupBeacon?.let {
				// The comparison uses enum order; an Enter names the new class and an Exit names
				// the old one.
				if (to > from) {
					bus.post(AssetEvent.AssetGroupBeaconEnter(it, to))
				}
				if (to < from) {
					bus.post(AssetEvent.AssetGroupBeaconExit(it, from))
				}
			}

			beacon?.let {knownBeacon ->
				if (to > from) {
					bus.post(BeaconEvent.Enter(knownBeacon, to))
				}
				if (to < from) {
					bus.post(BeaconEvent.Exit(knownBeacon, from))
				}
			}
		}
	}

	private fun hasFarSignal(): Boolean =
			collectRecentRssis(3).filter { it > outsideToFarThreshold }.size >= 2

	private fun hasNearSignal(): Boolean =
			collectRecentRssis(3).filter { it > farToNearThreshold }.size >= 2

	private fun hasImmediateSignal(): Boolean =
			collectRecentRssis(3).filter { it > nearToImmediateThreshold }.size >= 2

	private fun isImmediateExited(): Boolean =
			collectRecentRssis(5).all { it <= immediateToNearThreshold }

	private fun isNearExited(): Boolean =
			collectRecentRssis(5).all { it <= nearToFarThreshold }

	private fun hasNoRecentRssi(): Boolean =
			collectRecentRssis(10).isEmpty()

	open fun addRssis(rssis: List<Int>) {
		val samples = rssiHistory.getOrPut(sampleIndex) { mutableListOf() }
		samples.addAll(rssis)
		// At most one step is taken per call, so going from OUTSIDE to IMMEDIATE takes three calls
		// at least.
		when (distanceClass) {
			DistanceClass.OUTSIDE -> {
				if (hasFarSignal()) {
					notifyStateChange(distanceClass, DistanceClass.FAR)
				}
			}
			DistanceClass.FAR -> {
				if (hasNearSignal()) {
					notifyStateChange(distanceClass, DistanceClass.NEAR)
				} else if (hasNoRecentRssi()) {
					notifyStateChange(distanceClass, DistanceClass.OUTSIDE)
				}

			}
			DistanceClass.NEAR -> {
				if (hasImmediateSignal()) {
					notifyStateChange(distanceClass, DistanceClass.IMMEDIATE)
				} else if (isNearExited()) {
					notifyStateChange(distanceClass, DistanceClass.FAR)
				}

			}
			DistanceClass.IMMEDIATE -> {
				if (isImmediateExited()) {
					notifyStateChange(distanceClass, DistanceClass.NEAR)
				}
			}
			else -> {
			}
		}
		// Dropping sample n - 10 before the increment keeps exactly the eleven samples that
		// collectRecentRssis(10) reads on the next call.
		rssiHistory.remove(sampleIndex - 10)
		sampleIndex++
	}
}
