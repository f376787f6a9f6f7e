/*
 * Turns one batch of beacon scan results into an optional Position, retuning its own parameters to
 * how the user is moving before each calculation. Each call first updates the walking tracker and
 * motion score. AdaptiveParameters then pushes values derived from that score into the publish
 * gate, the position averager, the scan configuration and the snapping filter. After that, the
 * pipeline runs floor estimation, the caller's beacon filter, the RSSI filter, a first estimate,
 * optional lateration, history averaging, an optional distance limit, snapping, accuracy, optional
 * Kalman smoothing and a heading, and the publish gate decides whether to emit. start brings up
 * the walking tracker and, for score-based floor detection, the altimeter, and stop shuts them
 * down in reverse order.
 */
package com.brinovo.android.backspin.position.calculation

import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.model.navigation.Region
import com.brinovo.android.backspin.common.model.position.IndoorLocation
import com.brinovo.android.backspin.common.utils.DoubleUtil
import com.brinovo.android.backspin.position.algorithm.accuracy.AccuracyCalculator
import com.brinovo.android.backspin.position.algorithm.accuracy.TopBeaconsAccuracyCalculator
import com.brinovo.android.backspin.position.algorithm.adaptive.AdaptiveParameters
import com.brinovo.android.backspin.position.algorithm.adaptive.MotionScore
import com.brinovo.android.backspin.position.algorithm.adaptive.SmartRadiusFilter
import com.brinovo.android.backspin.position.algorithm.adaptive.WalkingStateTracker
import com.brinovo.android.backspin.position.algorithm.filter.DistanceLimitedPositionFilter
import com.brinovo.android.backspin.position.algorithm.filter.KalmanPositionFilter
import com.brinovo.android.backspin.position.algorithm.filter.PositionFilter
import com.brinovo.android.backspin.position.algorithm.filter.SmoothingPositionFilter
import com.brinovo.android.backspin.position.algorithm.floor.FloorEstimator
import com.brinovo.android.backspin.position.algorithm.floor.RssiFloorEstimator
import com.brinovo.android.backspin.position.algorithm.heading.BearingCalculator
import com.brinovo.android.backspin.position.algorithm.heading.HeadingEstimator
import com.brinovo.android.backspin.position.algorithm.lateration.CircularLaterationCalculator
import com.brinovo.android.backspin.position.algorithm.positioner.AveragePositioner
import com.brinovo.android.backspin.position.algorithm.positioner.Positioner
import com.brinovo.android.backspin.position.algorithm.positioner.WeightedPositioner
import com.brinovo.android.backspin.position.algorithm.smoothing.WeightedAveragePositionEstimator
import com.brinovo.android.backspin.position.algorithm.throttling.CountingLocationGate
import com.brinovo.android.backspin.position.calculation.beaconfilter.BeaconFilter
import com.brinovo.android.backspin.position.calculation.beaconfilter.RatioRssiFilter
import com.brinovo.android.backspin.position.calculation.beaconfilter.RssiThresholdFilter
import com.brinovo.android.backspin.position.calculation.beaconfilter.SensibleRssiFilter
import com.brinovo.android.backspin.position.engine.level.scoring.LevelScorer
import com.brinovo.android.backspin.position.config.PositionConfigInternal
import com.brinovo.android.backspin.position.model.Position
import com.brinovo.android.backspin.scan.config.ScanConfigInternal
import com.brinovo.android.backspin.scan.model.BeaconScanResult
import com.brinovo.android.backspin.scan.util.getCurrentOrFakedTimeMillis

/**
 * All flags are read from the positionConfig instance given here. scanConfig is only handed to the
 * adaptive step, which may change its beacon timeout and RSSI history size.
 */
class ForegroundPositionCalculator(
    private val outputConfigKey: String,
    private val scanConfig: ScanConfigInternal,
    private val positionConfig: PositionConfigInternal,
    private val levels: List<Int>,
    regions: List<Region>
) : PositionCalculator {

    /**
     * Applied last to the finished Position. A null result falls back to the unfiltered position
     * through the elvis operator, so this hook cannot drop a position by returning null.
     */
    override var positionFilter: PositionCalculator.PositionFilter? = null
    override var beaconFilter: PositionCalculator.BeaconFilter? = null

    /**
     * Holds the five adaptive settings. In calculate it applies values derived from the current
     * motion score to the gate, the averager, the scan configuration and the snapper.
     */
    private val adaptiveConfigurator: AdaptiveParameters = AdaptiveParameters(
        positionConfig.adaptiveCalculationPublishInterval,
        positionConfig.adaptiveCalculationPositionHistorySize,
        positionConfig.adaptiveCalculationRssiHistorySize,
        positionConfig.adaptiveCalculationBeaconTimeout,
        positionConfig.adaptiveCalculationSmartLocationUpdateRadius
    )

    /**
     * Chosen once at construction. The ratio filter takes precedence when both the ratio and
     * sensible flags are set, and the threshold filter is used only when neither is set.
     */
    private val rssiFilter: BeaconFilter =
        when {
            positionConfig.isUseRatioRssiFilter -> {
                RatioRssiFilter(positionConfig.ratioRssiFilterPercentage)
            }
            positionConfig.isUsingSensibleRssiFilter -> {
                SensibleRssiFilter(
                    positionConfig.numberOfBestBeacons,
                    positionConfig.sensibleRssiThresholdFactor,
                    positionConfig.sensibleBeaconFilterDistance
                )
            }
            else -> {
                RssiThresholdFilter(positionConfig.rssiThreshold)
            }
        }

    /**
     * Without score-based detection, the floor comes from RssiFloorEstimator, and the estimators
     * receive whatever level it reports.
     */
    private val floorDetector: FloorEstimator =
        if (positionConfig.isUseScoreLevelDetection) {
            // Gets the configured level list. This is the only detector that needs start and stop
            // calls, which is why start and stop check its type.
            LevelScorer(positionConfig, levels)
        } else {
            RssiFloorEstimator()
        }

    /**
     * With circular lateration on, a weighted first estimate is later refined by
     * laterationRefiner; otherwise this plain average is the only estimate before averaging.
     */
    private val positionEstimator: Positioner =
        if (positionConfig.isUsingCircularLateration) {
            WeightedPositioner(
                positionConfig.isUseBeaconsFromAllLevels,
                positionConfig.numberOfBestBeacons
            )
        } else {
            AveragePositioner(
                positionConfig.isUseBeaconsFromAllLevels,
                positionConfig.numberOfBestBeacons
            )
        }

    private val laterationRefiner: CircularLaterationCalculator =
        CircularLaterationCalculator(
            positionConfig.circularLaterationMaxIterations,
            positionConfig.numberOfBestBeacons
        )

    /**
     * Its history size is reset by the adaptive step on every call, so the averaging window
     * follows the motion score.
     */
    private val positionAverager: WeightedAveragePositionEstimator =
        WeightedAveragePositionEstimator(positionConfig.positionAveragingHistorySize)

    /**
     * Uses the same distanceFilterMetersPerSecond setting as the Kalman filter below.
     */
    private val distanceFilter: PositionFilter =
        DistanceLimitedPositionFilter(positionConfig.distanceFilterMetersPerSecond)

    private val accuracyEstimator: AccuracyCalculator =
        TopBeaconsAccuracyCalculator(positionConfig.numberOfBestBeacons)

    private val kalmanFilter: SmoothingPositionFilter =
        KalmanPositionFilter(positionConfig.distanceFilterMetersPerSecond)

    /**
     * Its publish interval is replaced by the adaptive step on every call, before calculate asks
     * it whether to publish.
     */
    private val publishThrottle: CountingLocationGate =
        CountingLocationGate(positionConfig.positionPublishInterval)

    private val scoreCalculator: BearingCalculator =
        HeadingEstimator()

    private val positionSnapper: SmartRadiusFilter =
        SmartRadiusFilter()

    /**
     * The tracker supplies the walking flag and streak that MotionScore turns into the score
     * driving all adaptation.
     */
    private val movementTracker = WalkingStateTracker()
    private val movementIndicator = MotionScore()

    /**
     * The tracker starts first. The type check smart-casts floorDetector because it is a private
     * val.
     */
    override fun start() {
        movementTracker.start()

        // only the score based floor detector has to be started
        if (floorDetector is LevelScorer) {
            floorDetector.startAltimeter()
        }
    }

    /**
     * Shuts things down in the reverse order of start: the altimeter first, then the tracker.
     */
    override fun stop() {
        // only the score based floor detector has to be stopped
        if (floorDetector is LevelScorer) {
            floorDetector.stopAltimeter()
        }
        movementTracker.stop()
    }

    override fun calculate(beaconScanData: List<BeaconScanResult>): Position? {
        // One timestamp, possibly a faked one, is shared by the floor estimator, averager,
        // filters, heading estimator and the resulting Position.
        val timestampMillis = getCurrentOrFakedTimeMillis()

        // update movement indicator
        movementTracker.update()
        // update runs first so that isWalking and streak describe the current call.
        val isUserMoving = movementTracker.isWalking
        movementIndicator.update(isUserMoving, movementTracker.streak)
        Logger.DebugVisualizer.post(
            "movement_indicator",
            DoubleUtil.round(movementIndicator.score, 2).toString()
        )

        // adjust config based on movement indicator
        val movementIndicator = movementIndicator.score
        // From here on, movementIndicator names the Double score, shadowing the MotionScore
        // property of the same name.
        Logger.Position.d("adapting config to movement indicator ($movementIndicator)")
        // These adaptive calls run on every call, including ones that later return null for lack
        // of beacons, so the gate, averager, scan configuration and snapper always carry the
        // latest score.
        adaptiveConfigurator.applyPublishInterval(publishThrottle, movementIndicator)
        adaptiveConfigurator.applyPositionHistorySize(positionAverager, movementIndicator)
        adaptiveConfigurator.applyBeaconTimeout(scanConfig, movementIndicator)
        adaptiveConfigurator.applyRssiHistorySize(scanConfig, movementIndicator)
        adaptiveConfigurator.applySmartRadius(positionSnapper, movementIndicator)

        Logger.Position.d("starting calculation with ${beaconScanData.size} scan results")
        // The floor is estimated from the unfiltered scan list, before either beacon filter runs.
        val detectedFloor = floorDetector.estimateFloor(timestampMillis, beaconScanData)
        Logger.Position.d("detected floor: ${detectedFloor!!}")

        val filteredBeacons: List<BeaconScanResult> =
            beaconFilter?.filter(this, beaconScanData) ?: beaconScanData
        val rssiFilteredBeacons: List<BeaconScanResult> = rssiFilter.filter(filteredBeacons)
        Logger.Position.d("after beacon filter ${rssiFilteredBeacons.size} results remain")
        // An empty result ends the call before any position stage runs, although movement tracking
        // and adaptation have already been applied.
        if (rssiFilteredBeacons.isEmpty()) {
            return null
        }

        var indoorGeoPoint = positionEstimator.position(rssiFilteredBeacons, detectedFloor)
        Logger.Position.d("first position estimation is $indoorGeoPoint")
        if (positionConfig.isUsingCircularLateration) {
            indoorGeoPoint = laterationRefiner.calculate(
                rssiFilteredBeacons,
                detectedFloor,
                indoorGeoPoint
            )
            Logger.Position.d("after circular lateration the position changed to $indoorGeoPoint")
        }
        // Averaging runs on every call regardless of flags, over a history whose length the
        // adaptive step has just set.
        indoorGeoPoint = positionAverager.estimate(timestampMillis, indoorGeoPoint)
        Logger.Position.d("after averaging the position changed to $indoorGeoPoint")
        if (positionConfig.isUsingDistanceFilter) {
            indoorGeoPoint = distanceFilter.filter(timestampMillis, indoorGeoPoint)
            Logger.Position.d("after distance filter the position changed to $indoorGeoPoint")
        }
        // Snapping is also unconditional and uses the radius that applySmartRadius set at the
        // start of this call.
        indoorGeoPoint = positionSnapper.filter(indoorGeoPoint)

        // calculate accuracy from the best beacons
        val accuracy = accuracyEstimator.calculate(rssiFilteredBeacons, detectedFloor)
        Logger.Position.d("calculated accuracy: $accuracy")

        // apply kalman filter to smooth position changes if necessary
        if (positionConfig.isUsingKalmanFilter) {
            // Takes the accuracy computed just above, so accuracy must be calculated before this
            // step.
            indoorGeoPoint = kalmanFilter.filter(timestampMillis, indoorGeoPoint, accuracy)
            Logger.Position.d("after kalman filter position changed to $indoorGeoPoint")
        }

        // calculate movement direction
        val score = scoreCalculator.calculate(timestampMillis, indoorGeoPoint, isUserMoving)

        // should we publish the position?
        if (!publishThrottle.shouldUpdate(
                IndoorLocation(
                    indoorGeoPoint,
                    detectedFloor
                )
            )
        ) {
            // A rejected update returns null, but by now the averager, the filters and the heading
            // estimator have already taken in this point.
            return null
        }

        // The last argument is the heading result from BearingCalculator; the background
        // calculator passes null in this position.
        val position = Position(
            outputConfigKey,
            indoorGeoPoint,
            detectedFloor,
            timestampMillis,
            accuracy,
            score
        )

        // post-position filter
        return positionFilter?.filter(this, position) ?: position
    }
}
