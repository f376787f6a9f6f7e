package com.brinovo.android.backspin.position.calculation

import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.model.navigation.Region
import com.brinovo.android.backspin.common.model.position.IndoorLocation
import com.brinovo.android.backspin.common.utils.DoubleUtil
import com.brinovo.android.backspin.position.calculation.adaptive.AdaptiveConfigurator
import com.brinovo.android.backspin.position.calculation.adaptive.MovementIndicator
import com.brinovo.android.backspin.position.calculation.adaptive.MovementTracker
import com.brinovo.android.backspin.position.calculation.adaptive.PositionSnapper
import com.brinovo.android.backspin.position.calculation.distance.DistanceFilter
import com.brinovo.android.backspin.position.calculation.distance.MetersPerSecondDistanceFilter
import com.brinovo.android.backspin.position.calculation.accuracy.AccuracyEstimator
import com.brinovo.android.backspin.position.calculation.accuracy.BestBeaconAccuracyEstimator
import com.brinovo.android.backspin.position.calculation.rssi.RatioRssiFilter
import com.brinovo.android.backspin.position.calculation.rssi.RssiFilter
import com.brinovo.android.backspin.position.calculation.rssi.SensibleRssiFilter
import com.brinovo.android.backspin.position.calculation.rssi.ThresholdRssiFilter
import com.brinovo.android.backspin.position.calculation.averaging.PositionAverager
import com.brinovo.android.backspin.position.calculation.publish.PublishThrottle
import com.brinovo.android.backspin.position.calculation.lateration.IterativeLaterationRefiner
import com.brinovo.android.backspin.position.calculation.lateration.LaterationRefiner
import com.brinovo.android.backspin.position.calculation.scoring.DefaultScoreCalculator
import com.brinovo.android.backspin.position.calculation.scoring.ScoreCalculator
import com.brinovo.android.backspin.position.calculation.kalman.KalmanFilter
import com.brinovo.android.backspin.position.calculation.kalman.PositionKalmanFilter
import com.brinovo.android.backspin.position.calculation.estimation.CircularLaterationEstimator
import com.brinovo.android.backspin.position.calculation.estimation.PositionEstimator
import com.brinovo.android.backspin.position.calculation.estimation.SimpleEstimator
import com.brinovo.android.backspin.position.calculation.floor.FloorDetector
import com.brinovo.android.backspin.position.calculation.floor.NoOpFloorDetector
import com.brinovo.android.backspin.position.calculation.floor.score.ScoreBasedFloorDetector
import com.brinovo.android.backspin.position.config.PositionConfigInternal
import com.brinovo.android.backspin.position.model.Position
import com.brinovo.android.backspin.scan.config.ScanConfigInternal
import com.brinovo.android.backspin.scan.model.BeaconScanResult
import com.brinovo.android.backspin.scan.util.getCurrentOrFakedTimeMillis

/**
 * Each stateful stage keeps its own history, so one instance must serve exactly one stream of
 * scans; calls to calculate are expected in time order.
 */
class ForegroundPositionCalculator(
    private val outputConfigKey: String,
    private val scanConfig: ScanConfigInternal,
    private val positionConfig: PositionConfigInternal,
    private val levels: List<Int>,
    regions: List<Region>
) : PositionCalculator {

    override var positionFilter: PositionCalculator.PositionFilter? = null
    override var beaconFilter: PositionCalculator.BeaconFilter? = null

    /**
     * The history sizes passed here act as starting values; calculate readjusts the throttle,
     * averager and snapper from the movement indicator on every call.
     */
    private val adaptiveConfigurator: AdaptiveConfigurator = AdaptiveConfigurator(
        positionConfig.adaptiveCalculationPublishInterval,
        positionConfig.adaptiveCalculationPositionHistorySize,
        positionConfig.adaptiveCalculationRssiHistorySize,
        positionConfig.adaptiveCalculationBeaconTimeout,
        positionConfig.adaptiveCalculationSmartLocationUpdateRadius
    )

    /**
     * The checks run in order, so the ratio filter wins when both the ratio and sensible flags are
     * set, and the threshold filter is used only when neither flag is set.
     */
    private val rssiFilter: RssiFilter =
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
                ThresholdRssiFilter(positionConfig.rssiThreshold)
            }
        }

    /**
     * Without score-based detection, the floor comes from NoOpFloorDetector, and the estimators
     * receive whatever level it reports.
     */
    private val floorDetector: FloorDetector =
        if (positionConfig.isUseScoreLevelDetection) {
            ScoreBasedFloorDetector(positionConfig, levels)
        } else {
            NoOpFloorDetector()
        }

    private val positionEstimator: PositionEstimator =
        if (positionConfig.isUsingCircularLateration) {
            CircularLaterationEstimator(
                positionConfig.isUseBeaconsFromAllLevels,
                positionConfig.numberOfBestBeacons
            )
        } else {
            SimpleEstimator(
                positionConfig.isUseBeaconsFromAllLevels,
                positionConfig.numberOfBestBeacons
            )
        }

    /**
     * This is built even when circular lateration is off, but it is only called when
     * isUsingCircularLateration is set.
     */
    private val laterationRefiner: LaterationRefiner =
        IterativeLaterationRefiner(
            positionConfig.circularLaterationMaxIterations,
            positionConfig.numberOfBestBeacons
        )

    private val positionAverager: PositionAverager =
        PositionAverager(positionConfig.positionAveragingHistorySize)

    /**
     * This filter and the Kalman filter both take distanceFilterMetersPerSecond, so changing that
     * setting affects both stages.
     */
    private val distanceFilter: DistanceFilter =
        MetersPerSecondDistanceFilter(positionConfig.distanceFilterMetersPerSecond)

    private val accuracyEstimator: AccuracyEstimator =
        BestBeaconAccuracyEstimator(positionConfig.numberOfBestBeacons)

    private val kalmanFilter: KalmanFilter =
        PositionKalmanFilter(positionConfig.distanceFilterMetersPerSecond)

    private val publishThrottle: PublishThrottle =
        PublishThrottle(positionConfig.positionPublishInterval)

    private val scoreCalculator: ScoreCalculator =
        DefaultScoreCalculator()

    private val positionSnapper: PositionSnapper =
        PositionSnapper()

    private val movementTracker = MovementTracker()
    private val movementIndicator = MovementIndicator()

    /**
     * The movement tracker is started before calculations begin, because calculate reads its speed
     * on every call.
     */
    override fun start() {
        movementTracker.start()

        // only the score based floor detector has to be started
        if (floorDetector is ScoreBasedFloorDetector) {
            floorDetector.start()
        }
    }

    /**
     * Stopping happens in the reverse order of start.
     */
    override fun stop() {
        // only the score based floor detector has to be stopped
        if (floorDetector is ScoreBasedFloorDetector) {
            floorDetector.stop()
        }
        movementTracker.stop()
    }

    override fun calculate(beaconScanData: List<BeaconScanResult>): Position? {
        // One timestamp is taken per call and shared by floor detection, averaging, distance
        // filter, Kalman filter, scoring and the resulting Position, so all of them see the same
        // instant.
        val timestampMillis = getCurrentOrFakedTimeMillis()

        // update movement indicator
        movementTracker.update()
        val isUserMoving = movementTracker.isMoving()
        movementIndicator.update(isUserMoving, movementTracker.speed())
        Logger.DebugVisualizer.post(
            "movement_indicator",
            DoubleUtil.round(movementIndicator.value(), 2).toString()
        )

        // adjust config based on movement indicator
        val movementIndicator = movementIndicator.value()
        Logger.Position.d("adapting config to movement indicator ($movementIndicator)")
        // The adaptive adjustments run before any filtering, so even a scan that yields no
        // position still retunes the throttle, averager, scan timings, scan settings and snapper.
        adaptiveConfigurator.adjust(publishThrottle, movementIndicator)
        adaptiveConfigurator.adjust(positionAverager, movementIndicator)
        adaptiveConfigurator.adjustScanTimings(scanConfig, movementIndicator)
        adaptiveConfigurator.adjustScanSettings(scanConfig, movementIndicator)
        adaptiveConfigurator.adjust(positionSnapper, movementIndicator)

        Logger.Position.d("starting calculation with ${beaconScanData.size} scan results")
        val detectedFloor = floorDetector.detectFloor(timestampMillis, beaconScanData)
        // The !! throws if the detector returns a null floor, which aborts calculate before any
        // filtering.
        Logger.Position.d("detected floor: ${detectedFloor!!}")

        val filteredBeacons: List<BeaconScanResult> =
            beaconFilter?.filter(this, beaconScanData) ?: beaconScanData
        val rssiFilteredBeacons: List<BeaconScanResult> = rssiFilter.filter(filteredBeacons)
        Logger.Position.d("after beacon filter ${rssiFilteredBeacons.size} results remain")
        // With no usable beacons there is nothing to estimate from, so no position is produced and
        // later stages are not fed.
        if (rssiFilteredBeacons.isEmpty()) {
            return null
        }

        var indoorGeoPoint = positionEstimator.estimate(rssiFilteredBeacons, detectedFloor)
        Logger.Position.d("first position estimation is $indoorGeoPoint")
        // Refinement starts from the first estimate; the estimator and the refiner read the same
        // flag, so the refiner is applied only when that estimator is in use.
        if (positionConfig.isUsingCircularLateration) {
            indoorGeoPoint = laterationRefiner.refine(
                rssiFilteredBeacons,
                detectedFloor,
                indoorGeoPoint
            )
            Logger.Position.d("after circular lateration the position changed to $indoorGeoPoint")
        }
        // Averaging runs before the distance filter, so the speed limit is checked against the
        // smoothed point rather than the raw estimate.
        indoorGeoPoint = positionAverager.average(timestampMillis, indoorGeoPoint)
        Logger.Position.d("after averaging the position changed to $indoorGeoPoint")
        if (positionConfig.isUsingDistanceFilter) {
            indoorGeoPoint = distanceFilter.filter(timestampMillis, indoorGeoPoint)
            Logger.Position.d("after distance filter the position changed to $indoorGeoPoint")
        }
        indoorGeoPoint = positionSnapper.snap(indoorGeoPoint)

        // calculate accuracy from the best beacons
        val accuracy = accuracyEstimator.estimate(rssiFilteredBeacons, detectedFloor)
        Logger.Position.d("calculated accuracy: $accuracy")

        // apply kalman filter to smooth position changes if necessary
        if (positionConfig.isUsingKalmanFilter) {
            // The Kalman filter uses the accuracy as its measurement uncertainty, which is why
            // accuracy is estimated first.
            indoorGeoPoint = kalmanFilter.smooth(timestampMillis, indoorGeoPoint, accuracy)
            Logger.Position.d("after kalman filter position changed to $indoorGeoPoint")
        }

        // calculate score
        val score = scoreCalculator.calculate(timestampMillis, indoorGeoPoint, isUserMoving)

        // should we publish the position?
        if (!publishThrottle.shouldPublish(
                indoorLocation = IndoorLocation(
                    indoorGeoPoint,
                    detectedFloor
                )
            )
        ) {
            return null
        }

        val position = Position(
            configKey = outputConfigKey,
            indoorGeoPoint = indoorGeoPoint,
            level = detectedFloor,
            timestamp = timestampMillis,
            accuracy = accuracy,
            score = score
        )

        // post-position filter
        return positionFilter?.filter(this, position) ?: position
    }
}
