/*
 * Turns one batch of beacon scan results into an optional Position through a fixed chain: floor
 * estimate, the caller's beacon filter, an RSSI filter, a first position estimate, optional
 * circular lateration, accuracy from the best beacons, optional Kalman smoothing, a publish gate
 * and the caller's position filter. The filter and estimator objects are built once, from the
 * configuration stored under configKey at construction. calculate re-reads that configuration on
 * every call to decide whether lateration and Kalman smoothing run. The Kalman filter and publish
 * gate keep state across calls, so a result depends on the order and timing of earlier calls.
 * start and stop are empty, so calculate needs no setup call first.
 */
package com.brinovo.android.backspin.position.calculation

import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.model.position.IndoorLocation
import com.brinovo.android.backspin.position.PositionModule
import com.brinovo.android.backspin.position.algorithm.accuracy.TopBeaconsAccuracyCalculator
import com.brinovo.android.backspin.position.algorithm.filter.KalmanPositionFilter
import com.brinovo.android.backspin.position.algorithm.floor.RssiFloorEstimator
import com.brinovo.android.backspin.position.algorithm.lateration.CircularLaterationCalculator
import com.brinovo.android.backspin.position.algorithm.positioner.AveragePositioner
import com.brinovo.android.backspin.position.algorithm.positioner.BasePositioner
import com.brinovo.android.backspin.position.algorithm.positioner.WeightedPositioner
import com.brinovo.android.backspin.position.algorithm.throttling.FixedLocationGate
import com.brinovo.android.backspin.position.calculation.beaconfilter.BeaconFilter
import com.brinovo.android.backspin.position.calculation.beaconfilter.RatioRssiFilter
import com.brinovo.android.backspin.position.calculation.beaconfilter.RssiThresholdFilter
import com.brinovo.android.backspin.position.calculation.beaconfilter.SensibleRssiFilter
import com.brinovo.android.backspin.position.config.PositionConfigInternal
import com.brinovo.android.backspin.position.model.Position
import com.brinovo.android.backspin.scan.model.BeaconScanResult
import com.brinovo.android.backspin.scan.util.getCurrentOrFakedTimeMillis

/**
 * Unlike the foreground calculator, this version has no movement adaptation, averaging, distance
 * filter, snapping or scoring, and floor detection is always RssiFloorEstimator.
 */
class BackgroundPositionCalculator(private val configKey: String) :
    PositionCalculator {

    /**
     * Optional hook that receives the finished Position last. A null result from it falls back to
     * the unfiltered position through the elvis operator, so returning null cannot suppress a
     * position here.
     */
    override var positionFilter: PositionCalculator.PositionFilter? = null
    /**
     * Optional hook run on the raw scan list before the RSSI filter. When it is unset, the full
     * list goes on unchanged.
     */
    override var beaconFilter: PositionCalculator.BeaconFilter? = null

    /**
     * Looked up in PositionModule on every read, so the initializers below see the configuration
     * as it was at construction and do not follow later changes.
     */
    private val config: PositionConfigInternal
        get() = PositionModule.getInstance().getConfig(configKey)

    /**
     * Chosen once. The ratio filter wins whenever its flag is set, even if the sensible filter is
     * also enabled, and the plain threshold filter is used only when both flags are off.
     */
    private val rssiFilter: BeaconFilter =
        when {
            config.isUseRatioRssiFilter -> RatioRssiFilter(config.ratioRssiFilterPercentage)
            config.isUsingSensibleRssiFilter -> SensibleRssiFilter(
                config.numberOfBestBeacons,
                config.sensibleRssiThresholdFactor,
                config.sensibleBeaconFilterDistance
            )
            else -> RssiThresholdFilter(config.rssiThreshold)
        }

    private val floorDetector: RssiFloorEstimator = RssiFloorEstimator()

    /**
     * The estimator type is fixed at construction from isUsingCircularLateration. calculate
     * re-reads the same flag on every call to decide whether laterationRefiner runs.
     */
    private val positionEstimator: BasePositioner =
        if (config.isUsingCircularLateration) {
            WeightedPositioner(
                config.isUseBeaconsFromAllLevels,
                config.numberOfBestBeacons
            )
        } else {
            AveragePositioner(
                config.isUseBeaconsFromAllLevels,
                config.numberOfBestBeacons
            )
        }

    /**
     * Built unconditionally, but used only in calls where the current configuration enables
     * circular lateration.
     */
    private val laterationRefiner: CircularLaterationCalculator =
        CircularLaterationCalculator(
            config.circularLaterationMaxIterations,
            config.numberOfBestBeacons
        )

    private val accuracyEstimator: TopBeaconsAccuracyCalculator =
        TopBeaconsAccuracyCalculator(config.numberOfBestBeacons)

    private val kalmanFilter: KalmanPositionFilter =
        KalmanPositionFilter(config.distanceFilterMetersPerSecond)

    private val publishThrottle: FixedLocationGate =
        FixedLocationGate(config.positionPublishInterval)

    override fun start() {
    }

    override fun stop() {
    }

    override fun calculate(beaconScanData: List<BeaconScanResult>): Position? {
        Logger.Position.d("starting background calculation with ${beaconScanData.size} scan results")
        // One timestamp, possibly a faked one, is shared by the floor estimator, the Kalman filter
        // and the resulting Position, so all three refer to the same moment.
        val timestampMillis = getCurrentOrFakedTimeMillis()
        // Read once into a local so that the lateration and Kalman flags checked below come from
        // the same configuration lookup.
        val config: PositionConfigInternal = this.config
        // The floor is estimated from the unfiltered scan list, before either beacon filter runs.
        val detectedFloor = floorDetector.estimateFloor(timestampMillis, beaconScanData)
        Logger.Position.d("detected floor: ${detectedFloor!!}")

        val filteredBeacons: List<BeaconScanResult> =
            beaconFilter?.filter(this, beaconScanData) ?: beaconScanData
        val rssiFilteredBeacons: List<BeaconScanResult> = rssiFilter.filter(filteredBeacons)
        Logger.Position.d("after beacon filter ${rssiFilteredBeacons.size} results remain")
        // When nothing survives filtering, the call returns before the Kalman filter or publish
        // gate see anything, so their state stays unchanged.
        if (rssiFilteredBeacons.isEmpty()) {
            return null
        }

        // estimate position
        var indoorGeoPoint = positionEstimator.position(rssiFilteredBeacons, detectedFloor)
        Logger.Position.d("first position estimation is $indoorGeoPoint")
        if (config.isUsingCircularLateration) {
            indoorGeoPoint = laterationRefiner.calculate(
                rssiFilteredBeacons,
                detectedFloor,
                indoorGeoPoint
            )
            Logger.Position.d("after circular lateration the position changed to $indoorGeoPoint")
        }

        // calculate accuracy from the best beacons
        val accuracy = accuracyEstimator.calculate(rssiFilteredBeacons, detectedFloor)
        Logger.Position.d("calculated accuracy: $accuracy")

        // apply kalman filter to smooth position changes if necessary
        if (config.isUsingKalmanFilter) {
            // Takes the accuracy computed just above from the filtered beacons, which is why
            // accuracy must be calculated before this step.
            indoorGeoPoint = kalmanFilter.filter(timestampMillis, indoorGeoPoint, accuracy)
            Logger.Position.d("after kalman filter position changed to $indoorGeoPoint")
        }

        // should we publish the position?
        if (!publishThrottle.shouldUpdate(IndoorLocation(indoorGeoPoint, detectedFloor))) {
            // Reached when the publish gate rejects the location. By this point the Kalman filter
            // has already taken this point into its state.
            return null
        }

        // No movement direction is computed in the background, so it is always null.
        val position = Position(
            configKey,
            indoorGeoPoint,
            detectedFloor,
            timestampMillis,
            accuracy,
            null
        )

        // post-position filter
        return positionFilter?.filter(this, position) ?: position
    }
}
