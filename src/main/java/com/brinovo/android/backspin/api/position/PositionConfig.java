package com.brinovo.android.backspin.api.position;

import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;

import com.brinovo.android.backspin.position.config.PositionConfigInternal;

/**
 * Defines all configuration values regarding position analysis.
 * The functions implemented on this object may be subject to change without notice!
 *
 * If you change configuration the trackBeacon algorithm might break on certain situations
 *
 * The configuration is not as well tested as the whole trackBeacon algorithm
 * and has huge impact on the quality of the position estimation.
 *
 * Therefore we cannot support any questions arising from use of these values.
 */
public class PositionConfig {
    /**
     * Every getter and setter forwards straight to this object, so this class keeps no state of
     * its own and two wrappers around the same internal config see each other's changes.
     */
    private PositionConfigInternal mPositionConfigInternal;

    /**
     * The internal config is stored as given, with no copy and no null check; a null argument only
     * fails later, on the first getter or setter call.
     */
    public PositionConfig(PositionConfigInternal positionConfigInternal) {
        mPositionConfigInternal = positionConfigInternal;
    }

    public boolean isUsingAdaptiveCalculation() {
        return mPositionConfigInternal.isUsingAdaptiveCalculation();
    }

    /**
     * Enables adaptive calculation of position. This means that the positionUpdateInterval is calculated by the position algorithm
     * and is based on heading / strength / variance of calculated positions.
     * If this is turned on great performance can be gained on diversely cluttered environments
     */
    public void setUseAdaptiveCalculation(boolean adaptiveCalculation) {
        // Unlike most setters here this one returns void, so it cannot be chained; changing it to
        // return this would alter the public signature.
        mPositionConfigInternal.setUseAdaptiveCalculation(adaptiveCalculation);
    }

    public int getPositionCalculationInterval() {
        return mPositionConfigInternal.getPositionCalculationInterval();
    }

    /**
     * Set the interval in which the position is calculated.
     * If turning on Adaptive Calculation this value is not set anymore.
     */
    public PositionConfig setPositionCalculationInterval(@IntRange(from = 1) int positionCalculationInterval) {
        // The @IntRange bound is only a lint hint; nothing here rejects zero or negative intervals
        // at runtime, so any range check must live in the internal config.
        mPositionConfigInternal.setPositionCalculationInterval(positionCalculationInterval);
        // Returning this lets callers chain setters, e.g.
        // config.setPositionCalculationInterval(1000).setRssiThreshold(-90).
        return this;
    }

    public int getPositionPublishInterval() {
        return mPositionConfigInternal.getPositionPublishInterval();
    }

    /**
     * Set the interval in which the position is published.
     * The actual position calculation might be triggered more often and even filtered
     */
    public void setPositionPublishInterval(int positionPublishInterval) {
        // Returns void and carries no range annotation, so a zero or negative publish interval
        // passes through here unchecked.
        mPositionConfigInternal.setPositionPublishInterval(positionPublishInterval);
    }

    /**
     * Kept only as an alias of the calculation interval, so old callers still set the same value
     * that getPositionCalculationInterval returns.
     */
    @Deprecated
    public void setPositionUpdateInterval(@IntRange(from = 1) int positionUpdateInterval) {
        setPositionCalculationInterval(positionUpdateInterval);
    }

    /**
     * Reads the same value as getPositionCalculationInterval; the two can never disagree.
     */
    @Deprecated
    public int getPositionUpdateInterval() {
        return getPositionCalculationInterval();
    }

    public int getRssiThreshold() {
        return mPositionConfigInternal.getRssiThreshold();
    }

    /**
     * Set the rssi value up to which beacons are used in the position calculation
     */
    public PositionConfig setRssiThreshold(@IntRange(from = -120, to = -50) int rssiThreshold) {
        // The annotated range from -120 to -50 is in dBm and is not enforced here; a value such as
        // -40 or -130 still reaches the internal config.
        mPositionConfigInternal.setRssiThreshold(rssiThreshold);
        return this;
    }

    public boolean isUsingSensibleRssiFilter() {
        return mPositionConfigInternal.isUsingSensibleRssiFilter();
    }

    /**
     * Use sensible rssi filtering.
     * If turned on the software searches for the minimum rssi from a specific beaconId and creates
     * an estimated maximum rssi value. The range of the estimated rssi is rssiMinimum * sensibleRssiThreshold factor.
     * All beacons outside of this range are filtered out.
     * This value should only be turned on, iff the planned position accuracy is below 0.4 meters.
     * The distance in meters between the beacons is regarded.
     */
    public PositionConfig setUseSensibleRssiFilter(boolean useSensibleRssiFilter) {
        mPositionConfigInternal.setUseSensibleRssiFilter(useSensibleRssiFilter);
        return this;
    }

    /**
     * The lower bound of 1 is only an annotation hint; smaller or negative distances are forwarded
     * unchanged.
     */
    public PositionConfig setSensibleBeaconFilterDistance(@FloatRange(from = 1) double distance) {
        mPositionConfigInternal.setSensibleBeaconFilterDistance(distance);
        return this;
    }

    public double getSensibleBeaconFilterDistance() {
        return mPositionConfigInternal.getSensibleBeaconFilterDistance();
    }

    public double getSensibleRssiThresholdFactor() {
        return mPositionConfigInternal.getSensibleRssiThresholdFactor();
    }

    /**
     * Set the sensible rssi threshold factor used in sensible rssi filtering (see isUsingSensibleRssiFilter)
     */
    public PositionConfig setSensibleRssiThresholdFactor(@FloatRange(from = 1.1, to = 1.5) double sensibleRssiThresholdFactor) {
        // The range 1.1 to 1.5 is an annotation only; with a minimum rssi of -80, a factor of 1.25
        // gives a limit of -100, so the bound matters for how wide the accepted band is.
        mPositionConfigInternal.setSensibleRssiThresholdFactor(sensibleRssiThresholdFactor);
        return this;
    }

    /**
     * Use ratio based rssi filtering in connection with SmartFloor CST44 beacons.
     * If turned on, the software searches for the beacon with the highest rssi on a specific level and filters out all
     * beacons which only have a certain fraction of this value.
     * This fraction can be set by setRatioRssiFilterPercentage
     */
    public PositionConfig setUseRatioRssiFilter(boolean useRatioRssiFilter) {
        mPositionConfigInternal.setUseRatioRssiFilter(useRatioRssiFilter);
        return this;
    }

    public boolean isUseRatioRssiFilter() {
        return mPositionConfigInternal.isUseRatioRssiFilter();
    }

    /**
     * Set the percentage in which beacon rssi have to be located in order to be used in the position calculation
     */
    public PositionConfig setRatioRssiFilterPercentage(double ratioRssiFilterPercentage) {
        // There is no range annotation and no check here, so the meaning and valid range of this
        // value depend on the internal config alone.
        mPositionConfigInternal.setRatioRssiFilterPercentage(ratioRssiFilterPercentage);
        return this;
    }

    public double getRatioRssiFilterPercentage() {
        return mPositionConfigInternal.getRatioRssiFilterPercentage();
    }

    public boolean isUseScoreLevelDetection() {
        return mPositionConfigInternal.isUseScoreLevelDetection();
    }

    /**
     * Use a scoring algorithm to detect levels.
     * Even if level hints are detected from SmartFloor CST44 beacons,
     * the list of beacons with highest rssi is build and scored with high inner factors.
     * For each beacon voting for this level, the beacon score increases.
     */
    public PositionConfig setUseScoreLevelDetection(boolean scoreLevelDetection) {
        mPositionConfigInternal.setUseScoreLevelDetection(scoreLevelDetection);
        return this;
    }

    /**
     * Specify if and how many beacons per nearby level are used for position calculation, in addition to the beacons on the
     * calculated best level.
     * This parameter strongly depends on the beacon hardware and UseRatioRssiFilter is only recommended, iff SmartFloor beacons are used.
     * Otherwise, use UseAllReceivedBeconsForPosition or True parameters.
     *
     * Iff this value is turned on, rssi threshold is not applied, only the ratio rssi filter and barycentric averaging beacon
     * thresholds limit the beacon quantity.
     * Due to this quality gain, it is recommended to use UseBeaconsFromAllLevels with any ProximityFactory.BeaconCalculationMode
     * parameter!
     */
    public PositionConfig setUseBeaconsFromAllLevels(boolean useBeacons) {
        mPositionConfigInternal.setUseBeaconsFromAllLevels(useBeacons);
        return this;
    }

    public boolean isUseBeaconsFromAllLevels() {
        return mPositionConfigInternal.isUseBeaconsFromAllLevels();
    }

    public int getNumberOfBestBeacons() {
        return mPositionConfigInternal.getNumberOfBestBeacons();
    }

    /**
     * Set the number of max beacons which are used to calculate the position
     */
    public PositionConfig setNumberOfBestBeacons(@IntRange(from = 1) int numberOfBestBeacons) {
        // Values below 1 are not rejected here despite the annotation.
        mPositionConfigInternal.setNumberOfBestBeacons(numberOfBestBeacons);
        return this;
    }

    public boolean isUsingPositionAveraging() {
        return mPositionConfigInternal.isUsingPositionAveraging();
    }

    /**
     * Use the position averaging feature.
     * If turned on, the last position estimations are averaged together to
     * create the estimated position.
     *
     * Barycentric calculation is also enabled, so this only averages out barycentric position calculation noise.
     */
    public PositionConfig setUsePositionAveraging(boolean positionAveraging) {
        mPositionConfigInternal.setUsePositionAveraging(positionAveraging);
        return this;
    }

    public int getPositionAveragingHistorySize() {
        return mPositionConfigInternal.getPositionAveragingHistorySize();
    }

    /**
     * Set the size of the considered positions for the position averaging
     */
    public PositionConfig setPositionAveragingHistorySize(@IntRange(from = 2) int positionAveragingHistorySize) {
        // The annotation asks for at least 2, since averaging a single position would just return
        // it; this is not enforced at runtime.
        mPositionConfigInternal.setPositionAveragingHistorySize(positionAveragingHistorySize);
        return this;
    }

    public boolean isUsingCircularLateration() {
        return mPositionConfigInternal.isUsingCircularLateration();
    }

    /**
     * Use circular Lateration to calculate position in space.
     * This is the default parameter and recommended to use!
     */
    public PositionConfig setUseCircularLateration(boolean circularLaterationCalculation) {
        mPositionConfigInternal.setUseCircularLateration(circularLaterationCalculation);
        return this;
    }

    public int getCircularLaterationMaxIterations() {
        return mPositionConfigInternal.getCircularLaterationMaxIterations();
    }

    /**
     * The lower bound of 1 is an annotation hint only; this caps the iteration count and is not
     * checked here.
     */
    public PositionConfig setCircularLaterationMaxIterations(@IntRange(from = 1) int maxCircularLaterationIterations) {
        mPositionConfigInternal.setCircularLaterationMaxIterations(maxCircularLaterationIterations);
        return this;
    }

    public boolean isUsingDistanceFilter() {
        return mPositionConfigInternal.isUsingDistanceFilter();
    }

    /**
     * Use a simple distance filter based on the distance from the last known position.
     * This filter only allows positions jumps with a maximum of movement per second speed.
     * The position gets calculated periodically even if the person stands still.
     */
    public PositionConfig setUseDistanceFilter(boolean useDistanceFilter) {
        mPositionConfigInternal.setUseDistanceFilter(useDistanceFilter);
        return this;
    }

    public double getDistanceFilterMetersPerSecond() {
        return mPositionConfigInternal.getDistanceFilterMetersPerSecond();
    }

    /**
     * At 0.1 m/s and a one-second interval, a position may move at most 0.1 m between updates;
     * smaller values are not rejected here.
     */
    public PositionConfig setDistanceFilterMetersPerSecond(@FloatRange(from = 0.1) double distanceFilterMetersPerSecond) {
        mPositionConfigInternal.setDistanceFilterMetersPerSecond(distanceFilterMetersPerSecond);
        return this;
    }

    public boolean isUsingKalmanFilter() {
        return mPositionConfigInternal.isUsingKalmanFilter();
    }

    /**
     * Use Kalman Filter for Position Estimation.
     * The Kalman Filter uses internal values of the kalman position filter as well as the
     * barycentric estimated position to improve Kalman calculation.
     *
     * Therefore, barycentric calculation is turned on (even if not specifically set in options).
     */
    public PositionConfig setUseKalmanFilter(boolean useKalmanFilter) {
        mPositionConfigInternal.setUseKalmanFilter(useKalmanFilter);
        return this;
    }

    public boolean isUsingMovementDetection() {
        return mPositionConfigInternal.isUsingMovementDetection();
    }

    /**
     * Check if person is moving (with sensors) in order to stop the position tracking automatically.
     * Recommended to use the ScanFrequency.AUTO setting in movement recognition!
     *
     * This should not be used together with the UseDistanceFilter setting!
     */
    public PositionConfig setUseMovementDetection(boolean useMovementDetection) {
        mPositionConfigInternal.setUseMovementDetection(useMovementDetection);
        return this;
    }

    public int getMovementDetectionDelay() {
        return mPositionConfigInternal.getMovementDetectionDelay();
    }

    /**
     * Set the delay how long a user needs to stand still in order to stop position tracking (in seconds)
     */
    public PositionConfig setMovementDetectionDelay(@IntRange(from = 0) int movementDetectionDelay) {
        // Zero is allowed by the annotation, which appears to mean tracking stops as soon as
        // stillness is detected; negative values are not blocked at runtime.
        mPositionConfigInternal.setMovementDetectionDelay(movementDetectionDelay);
        return this;
    }

    public boolean isUsingSensorFloorDetection() {
        return mPositionConfigInternal.isUsingSensorFloorDetection();
    }

    /**
     * Set the information about if floor provided by the barometer is used to detect floor level.
     * If this is turned off, only the floor value provided by the BestBeaconLevel is used.
     * This value should not be used together with any GPS algorithm / value recording!
     */
    public PositionConfig setUseSensorFloorDetection(boolean useSensorFloorDetection) {
        mPositionConfigInternal.setUseSensorFloorDetection(useSensorFloorDetection);
        return this;
    }

    public boolean isUsingBarrierCheck() {
        return mPositionConfigInternal.isUsingBarrierCheck();
    }

    /**
     * Use barrier-helper functionality to make resulting position more sensible.
     * If turned on, the position algorithm checks for barriers nearby and snaps estimated position to
     * center of room to estimated position.
     *
     * IndoorLocationBarycentricBarrierHelper.USE_KALMAN_FILTER, if set to true, makes barrier-helper functionality smoother
     * over time. If it is not used, the barrier algorithm is not taken into account in the kalman calculation.
     */
    public void setUseBarrierCheck(boolean useBarrierCheck) {
        // Returns void like setUseAdaptiveCalculation, so it cannot end a setter chain.
        mPositionConfigInternal.setUseBarrierCheck(useBarrierCheck);
    }
}
