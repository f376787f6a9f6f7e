/*
 * Turns one batch of beacon scan results into a published indoor position, or null, through a
 * fixed chain of stages whose kinds are chosen once from the configuration under configKey.
 * calculate passes a sampling interval and a movement gate, then estimates a floor. It then
 * narrows the beacons with the caller's filter followed by the configured RSSI filter and confirms
 * the floor. It computes a position, refines it through the optional stages, and checks it against
 * a publish gate. start registers for walking-sensor updates, seeds the walking flag and starts
 * the movement and floor trackers, and stop undoes all three.
 */
package com.brinovo.android.backspin.position.calculation

import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.model.navigation.Region
import com.brinovo.android.backspin.common.model.position.IndoorLocation
import com.brinovo.android.backspin.position.PositionModule
import com.brinovo.android.backspin.position.algorithm.accuracy.TopBeaconsAccuracyCalculator
import com.brinovo.android.backspin.position.algorithm.barrier.BarrierAwarePositionAdjuster
import com.brinovo.android.backspin.position.algorithm.filter.DistanceLimitedPositionFilter
import com.brinovo.android.backspin.position.algorithm.filter.KalmanPositionFilter
import com.brinovo.android.backspin.position.algorithm.floor.PassThroughFloorTracker
import com.brinovo.android.backspin.position.algorithm.floor.RssiFloorEstimator
import com.brinovo.android.backspin.position.algorithm.floor.SensorFloorTracker
import com.brinovo.android.backspin.position.algorithm.gate.AlwaysOpenPositionGate
import com.brinovo.android.backspin.position.algorithm.gate.WalkingPositionGate
import com.brinovo.android.backspin.position.algorithm.heading.HeadingEstimator
import com.brinovo.android.backspin.position.algorithm.lateration.CircularLaterationCalculator
import com.brinovo.android.backspin.position.algorithm.positioner.AveragePositioner
import com.brinovo.android.backspin.position.algorithm.positioner.WeightedPositioner
import com.brinovo.android.backspin.position.algorithm.smoothing.WeightedAveragePositionEstimator
import com.brinovo.android.backspin.position.algorithm.throttling.FixedLocationGate
import com.brinovo.android.backspin.position.arthas.uther.IntervalSampler
import com.brinovo.android.backspin.position.calculation.beaconfilter.RatioRssiFilter
import com.brinovo.android.backspin.position.calculation.beaconfilter.RssiThresholdFilter
import com.brinovo.android.backspin.position.calculation.beaconfilter.SensibleRssiFilter
import com.brinovo.android.backspin.position.engine.level.scoring.LevelScorer
import com.brinovo.android.backspin.position.config.PositionConfigInternal
import com.brinovo.android.backspin.position.model.Position
import com.brinovo.android.backspin.scan.model.BeaconScanResult
import com.brinovo.android.backspin.scan.util.getCurrentOrFakedTimeMillis
import com.brinovo.android.backspin.sensor.SensorModule
import com.brinovo.android.backspin.sensor.abstracts.BaseSensor
import com.brinovo.android.backspin.sensor.abstracts.SensorObserver
import com.brinovo.android.backspin.sensor.implementations.WalkingSensorAccelerationPeak

class SimplePositionCalculator(
    private val configKey: String,
    private val levels: List<Int>,
    private val regions: List<Region>
) : PositionCalculator, SensorObserver<WalkingSensorAccelerationPeak> {

    /**
     * These stages read config only while the object is built, so a later config change for this
     * key alters only the flags checked inside calculate, not which stage classes are in use.
     */
    private val calculationGate = IntervalSampler(config.positionCalculationInterval)
    private val movementDetector =
        if (config.isUsingMovementDetection) WalkingPositionGate(config.movementDetectionDelay) else AlwaysOpenPositionGate()
    private val floorDetector =
        if (config.isUsingSensorFloorDetection) SensorFloorTracker() else PassThroughFloorTracker()
    /**
     * If both the ratio flag and the sensible flag are set, the ratio filter wins; the threshold
     * filter is used only when neither is set.
     */
    private val rssiFilter = when {
        config.isUseRatioRssiFilter -> @Suppress("DEPRECATION")
        RatioRssiFilter(config.ratioRssiFilterPercentage)
        config.isUsingSensibleRssiFilter -> SensibleRssiFilter(
            config.numberOfBestBeacons,
            config.sensibleRssiThresholdFactor,
            config.sensibleBeaconFilterDistance
        )
        else -> @Suppress("DEPRECATION") RssiThresholdFilter(config.rssiThreshold)
    }
    private val scoreLevelDetector =
        if (config.isUseScoreLevelDetection)
            LevelScorer(config, levels)
        else RssiFloorEstimator()
    /**
     * With circular lateration on, the weighted positioner only supplies the starting estimate
     * that circularLaterator refines in calculate; otherwise the plain average is the primary
     * result.
     */
    private val laterator =
        if (config.isUsingCircularLateration) WeightedPositioner(
            config.isUseBeaconsFromAllLevels,
            config.numberOfBestBeacons
        )
        else AveragePositioner(
            config.isUseBeaconsFromAllLevels,
            config.numberOfBestBeacons
        )
    private val circularLaterator = CircularLaterationCalculator(
        config.circularLaterationMaxIterations,
        config.numberOfBestBeacons
    )
    private val averager = WeightedAveragePositionEstimator(config.positionAveragingHistorySize)
    private val distanceFilter = DistanceLimitedPositionFilter(config.distanceFilterMetersPerSecond)
    private val accuracyEstimator = TopBeaconsAccuracyCalculator(config.numberOfBestBeacons)
    private val kalmanFilter = KalmanPositionFilter(config.distanceFilterMetersPerSecond)
    private val barrierChecker = BarrierAwarePositionAdjuster(regions)
    private val confidenceEstimator = HeadingEstimator()
    private val publishGate = FixedLocationGate(config.positionPublishInterval)

    /**
     * Last walking state from the sensor, written by start and notifySensorUpdate and read only by
     * the confidence step in calculate.
     */
    private var walking: Boolean = false

    /**
     * Optional outside hooks: beaconFilter runs before the built-in RSSI filter, positionFilter
     * runs on the finished Position, and a null return from either leaves its input unchanged.
     */
    override var beaconFilter: PositionCalculator.BeaconFilter? = null
    override var positionFilter: PositionCalculator.PositionFilter? = null

    override fun start() {
        // The result is cast and forced non-null, so start throws if registration yields no
        // walking sensor.
        val walkingSensor =
            SensorModule.getInstance().registerObserver(this) as WalkingSensorAccelerationPeak?
        walking = walkingSensor!!.isWalking
        movementDetector.start()
        floorDetector.start()
    }

    override fun notifySensorUpdate(sensor: WalkingSensorAccelerationPeak) {
        walking = sensor.isWalking
    }

    override fun stop() {
        SensorModule.getInstance().unregisterObserver(this)
        movementDetector.stop()
        floorDetector.stop()
    }

    override fun calculate(beaconScanData: List<BeaconScanResult>): Position? {
        // Taken before the gates so every stage in one call shares the same timestamp.
        val currentTime = getCurrentOrFakedTimeMillis()
        // A null return here and from the movement gate means no position this cycle, not an
        // error.
        if (!calculationGate.shouldSample()) {
            return null // we do not calculate that often
        }
        Logger.Position.d("starting calculation with ${beaconScanData.size} scan results")
        if (!movementDetector.allows(currentTime)) {
            Logger.Position.d("skipping calculation because no movement was detected")
            return null
        }
        // The floor is first estimated from the unfiltered scan data; the forced non-null in the
        // log line below throws if the estimator returns null.
        var detectedFloor = scoreLevelDetector.estimateFloor(currentTime, beaconScanData)
        Logger.Position.d("detected floor: ${detectedFloor!!}")

        // These steps are sequenced as follows
        // - Custom beacon filter
        // - Default beacon filter
        // - Floor correction
        var beaconsToUse = beaconScanData
        if (beaconFilter != null) {
            val filtered = beaconFilter!!.filter(this, beaconsToUse)
            if (filtered != null) {
                beaconsToUse = filtered
            }
        }
        beaconsToUse = rssiFilter.filter(beaconsToUse)
        Logger.Position.d("after beacon filter ${beaconsToUse.size} results remain")
        // The tracker sees the filtered beacons and may replace the estimate; it runs before the
        // empty check, so it is called even when no beacons remain.
        detectedFloor = floorDetector.track(beaconsToUse, detectedFloor)
        Logger.Position.d("verified floor: ${detectedFloor!!}")
        if (beaconsToUse.isEmpty()) {
            return null // no beacons -> no position
        }

        // These steps are sequenced as follows
        // - Primary calculation
        // - Position averaging
        // - Distance filter
        // - Accuracy Calculation
        // - Kalman filter

        var newPosition = laterator.position(beaconsToUse, detectedFloor)
        Logger.Position.d("first position estimation is $newPosition")
        // Circular lateration starts from the first estimate and replaces it.
        if (config.isUsingCircularLateration) {
            newPosition = circularLaterator.calculate(beaconsToUse, detectedFloor, newPosition)
        }
        if (config.isUsingPositionAveraging) {
            newPosition = averager.estimate(currentTime, newPosition)
        }
        if (config.isUsingDistanceFilter) {
            newPosition = distanceFilter.filter(currentTime, newPosition)
        }
        // Accuracy depends only on the filtered beacons and the floor, not on the smoothing above;
        // it feeds the Kalman filter and the published Position.
        val accuracy = accuracyEstimator.calculate(beaconsToUse, detectedFloor)
        Logger.Position.d("calculated accuracy: $accuracy")
        if (config.isUsingKalmanFilter) {
            newPosition = kalmanFilter.filter(currentTime, newPosition, accuracy)
        }

        // These steps are sequnced as follows
        // - Barrier checker
        // - Publish gate
        // - Filtering Point

        if (config.isUsingBarrierCheck) {
            // Applied after the Kalman filter, so the published point is the region-adjusted one.
            newPosition = barrierChecker.adjust(newPosition, detectedFloor)
        }
        // Computed for every position that reaches this point, including ones the publish gate
        // then drops.
        val confidence =
            confidenceEstimator.calculate(currentTime, newPosition, walking)
        // All stateful stages above have already taken this position, so a rejection here only
        // withholds publishing.
        if (publishGate.shouldUpdate(IndoorLocation(newPosition, detectedFloor))) {
            val position = Position(
                configKey, newPosition, detectedFloor, currentTime, accuracy, confidence
            )
            return if (positionFilter != null) {
                // A null from the outside filter falls back to the unfiltered position rather than
                // suppressing it.
                positionFilter!!.filter(this, position) ?: position
            } else position
            // give the position to the outside world
        } else {
            return null
        }
    }

    /**
     * Looked up on every access, so flags read inside calculate follow the current config for
     * configKey.
     */
    private val config: PositionConfigInternal
        get() = PositionModule.getInstance().getConfig(configKey)
}
