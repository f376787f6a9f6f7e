package com.brinovo.android.backspin.position.config;

import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;

import com.brinovo.android.backspin.position.algorithm.adaptive.InterpolationRange;

/**
 * Holds the configuration values that are used by the library internally.
 */
public class PositionConfigInternal {

    /**
     * Defaults for the matching fields. The constructor applies each one through its setter.
     */
    public static final int DEFAULT_POSITION_CALCULATION_INTERVAL = 2;
    public static final int DEFAULT_POSITION_PUBLISH_INTERVAL = 1;
    public static final int DEFAULT_RSSI_THRESHOLD = -100;
    public static final int DEFAULT_POSITION_AVERAGING_HISTORY_SIZE = 2;
    public static final int DEFAULT_CIRCULAR_LATERATION_MAX_ITERATIONS = 6;
    public static final int DEFAULT_NUMBER_OF_BEST_BEACONS = 4;
    public static final int DEFAULT_MOVEMENT_DETECTION_DELAY = 1000;
    public static final double DEFAULT_SENSIBLE_DISTANCE_FILTER_METERS_PER_SECOND = 2.5D;
    /**
     * Declared as float literals but stored as double, so the stored value is the float's nearest
     * double, not the exact decimal.
     */
    public static final double DEFAULT_RATIO_RSSI_FILTER_PERCENTAGE = 0.1F; // percentage of beacons to disregard, rated by rssi
    public static final double DEFAULT_SENSIBLE_RSSI_THRESHOLD_FACTOR = 1.1F; // distance to beacons
    public static final double DEFAULT_SENSIBLE_BEACON_FILTER_DISTANCE = 0; // distance between beacons
    public static final boolean DEFAULT_USE_CIRCULAR_LATERATION = false;
    public static final boolean DEFAULT_USE_KALMAN_FILTER = false;
    public static final boolean DEFAULT_USE_SENSIBLE_RSSI_FILTER = true;
    public static final boolean DEFAULT_USE_POSITION_AVERAGING = true;
    public static final boolean DEFAULT_USE_BEACONS_FROM_ALL_LEVELS = true;
    public static final boolean DEFAULT_USE_MOVEMENT_DETECTION = false;
    public static final boolean DEFAULT_USE_SENSOR_FLOOR_DETECTION = false;
    public static final boolean DEFAULT_USE_DISTANCE_FILTER = true;
    public static final boolean DEFAULT_USE_RATIO_RSSI_FILTER = false;
    public static final boolean DEFAULT_USE_BARRIER_CHECK = true;
    public static final boolean DEFAULT_USE_ADAPTIVE_CALCULATION = true;
    /**
     * These default instances are static and shared. Every config built with defaults holds the
     * same objects, because the setters keep the given reference.
     */
    public static final InterpolationRange DEFAULT_ADAPTIVE_CALCULATION_PUBLISH_INTERVAL = new InterpolationRange(1, 8, 0, 300);
    public static final InterpolationRange DEFAULT_ADAPTIVE_CALCULATION_POSITION_HISTORY_SIZE = new InterpolationRange(2, 18, 0, 500);
    public static final InterpolationRange DEFAULT_ADAPTIVE_CALCULATION_RSSI_HISTORY_SIZE = new InterpolationRange(6, 24, 0, 200);
    public static final InterpolationRange DEFAULT_ADAPTIVE_CALCULATION_BEACON_TIMEOUT = new InterpolationRange(10000, 24000, 0, 200);

    /**
     * The same kind of value as the adaptive defaults above, built with its own arguments.
     */
    public static final InterpolationRange DEFAULT_ADAPTIVE_CALCULATION_SMART_LOCATION_UPDATE_RADIUS = new InterpolationRange(0, 2, 100, 1000);

    public static final boolean DEFAULT_USE_SCORE_LEVEL_DETECTION = false;
    public static final double DEFAULT_SCORE_LEVEL_DETECTION_CURRENT_LEVEL_SCORE = 150.0D;
    /**
     * Boottime and interval defaults are longs, kept apart from the double score defaults.
     */
    public static final long DEFAULT_SCORE_LEVEL_DETECTION_CURRENT_LEVEL_BOOTTIME = 10000L;
    public static final double DEFAULT_SCORE_LEVEL_DETECTION_RSSI_LEVEL_SCORE = 100.0D;
    public static final double DEFAULT_SCORE_LEVEL_DETECTION_STRONGEST_BEACON_SCORE = 20.0D;
    public static final double DEFAULT_SCORE_LEVEL_DETECTION_TENACIOUS_SCORE = 150.0D;
    public static final long DEFAULT_SCORE_LEVEL_DETECTION_TENACIOUS_BOOTTIME = 20000L;
    public static final double DEFAULT_SCORE_LEVEL_DETECTION_ALTIMETER_SCORE_OTHER = 300.0D;
    public static final double DEFAULT_SCORE_LEVEL_DETECTION_ALTIMETER_SCORE_SAME = 100.0D;
    public static final double DEFAULT_SCORE_LEVEL_DETECTION_ALTIMETER_SAFETY_HEIGHT = 0.5D;
    public static final long DEFAULT_SCORE_LEVEL_DETECTION_ALTIMETER_SAFETY_INTERVAL = 15000L;

    private int mPositionCalculationInterval;
    private int mPositionPublishInterval;
    private int mRssiThreshold;
    private int mPositionAveragingHistorySize;
    private int mCircularLaterationMaxIterations;
    private int mNumberOfBestBeacons;
    private int mMovementDetectionDelay;

    private double mSensibleDistanceFilterMetersPerSecond;
    private double mRatioRssiFilterPercentage;
    private double mSensibleRssiThresholdFactor;
    private double mSensibleBeaconFilterDistance;

    private boolean mUseCircularLateration;
    private boolean mUseKalmanFilter;
    private boolean mUseSensibleRssiFilter;
    private boolean mUsePositionAveraging;
    private boolean mUseBeaconsFromAllLevels;
    private boolean mUseMovementDetection;
    private boolean mUseSensorFloorDetection;
    private boolean mUseDistanceFilter;
    private boolean mUseRatioRssiFilter;
    private boolean mUseBarrierCheck;
    private boolean mUseAdaptiveCalculation;

    private InterpolationRange mAdaptiveCalculationPublishInterval;
    private InterpolationRange mAdaptiveCalculationPositionHistorySize;
    private InterpolationRange mAdaptiveCalculationRssiHistorySize;
    private InterpolationRange mAdaptiveCalculationBeaconTimeout;
    private InterpolationRange mAdaptiveCalculationSmartLocationUpdateRadius;

    private boolean mUseScoreLevelDetection;
    private double mScoreLevelDetectionCurrentLevelScore;
    private long mScoreLevelDetectionCurrentLevelBoottime;
    private double mScoreLevelDetectionRssiLevelScore;
    private double mScoreLevelDetectionStrongestBeaconScore;
    private double mScoreLevelDetectionTenaciousScore;
    private long mScoreLevelDetectionTenaciousBoottime;
    private double mScoreLevelDetectionAltimeterScoreOther;
    private double mScoreLevelDetectionAltimeterScoreSame;
    private double mScoreLevelDetectionAltimeterSafetyHeight;
    private long mScoreLevelDetectionAltimeterSafetyInterval;


    /**
     * Assigns every field through its public setter, so any behaviour a setter gains also applies
     * to the defaults. A new field needs a line here or it keeps the Java default of 0, false or
     * null.
     */
    public PositionConfigInternal() {
        setPositionCalculationInterval(DEFAULT_POSITION_CALCULATION_INTERVAL);
        setPositionPublishInterval(DEFAULT_POSITION_PUBLISH_INTERVAL);
        setUseRatioRssiFilter(DEFAULT_USE_RATIO_RSSI_FILTER);
        setSensibleBeaconFilterDistance(DEFAULT_SENSIBLE_BEACON_FILTER_DISTANCE);
        setRatioRssiFilterPercentage(DEFAULT_RATIO_RSSI_FILTER_PERCENTAGE);
        setUseSensibleRssiFilter(DEFAULT_USE_SENSIBLE_RSSI_FILTER);
        setSensibleRssiThresholdFactor(DEFAULT_SENSIBLE_RSSI_THRESHOLD_FACTOR);
        setRssiThreshold(DEFAULT_RSSI_THRESHOLD);
        setUseCircularLateration(DEFAULT_USE_CIRCULAR_LATERATION);
        setUsePositionAveraging(DEFAULT_USE_POSITION_AVERAGING);
        setPositionAveragingHistorySize(DEFAULT_POSITION_AVERAGING_HISTORY_SIZE);
        setUseBeaconsFromAllLevels(DEFAULT_USE_BEACONS_FROM_ALL_LEVELS);
        setNumberOfBestBeacons(DEFAULT_NUMBER_OF_BEST_BEACONS);
        setCircularLaterationMaxIterations(DEFAULT_CIRCULAR_LATERATION_MAX_ITERATIONS);
        setDistanceFilterMetersPerSecond(DEFAULT_SENSIBLE_DISTANCE_FILTER_METERS_PER_SECOND);
        setUseDistanceFilter(DEFAULT_USE_DISTANCE_FILTER);
        setUseKalmanFilter(DEFAULT_USE_KALMAN_FILTER);
        setUseMovementDetection(DEFAULT_USE_MOVEMENT_DETECTION);
        setMovementDetectionDelay(DEFAULT_MOVEMENT_DETECTION_DELAY);
        setUseSensorFloorDetection(DEFAULT_USE_SENSOR_FLOOR_DETECTION);
        setUseBarrierCheck(DEFAULT_USE_BARRIER_CHECK);
        setUseAdaptiveCalculation(DEFAULT_USE_ADAPTIVE_CALCULATION);
        setAdaptiveCalculationPublishInterval(DEFAULT_ADAPTIVE_CALCULATION_PUBLISH_INTERVAL);
        setAdaptiveCalculationPositionHistorySize(DEFAULT_ADAPTIVE_CALCULATION_POSITION_HISTORY_SIZE);
        setAdaptiveCalculationRssiHistorySize(DEFAULT_ADAPTIVE_CALCULATION_RSSI_HISTORY_SIZE);
        setAdaptiveCalculationBeaconTimeout(DEFAULT_ADAPTIVE_CALCULATION_BEACON_TIMEOUT);
        setAdaptiveCalculationSmartLocationUpdateRadius(DEFAULT_ADAPTIVE_CALCULATION_SMART_LOCATION_UPDATE_RADIUS);
        // Score level detection values are set even while the feature is off, so turning it on
        // later uses these defaults.
        setUseScoreLevelDetection(DEFAULT_USE_SCORE_LEVEL_DETECTION);
        setScoreLevelDetectionCurrentLevelScore(DEFAULT_SCORE_LEVEL_DETECTION_CURRENT_LEVEL_SCORE);
        setScoreLevelDetectionCurrentLevelBoottime(DEFAULT_SCORE_LEVEL_DETECTION_CURRENT_LEVEL_BOOTTIME);
        setScoreLevelDetectionRssiLevelScore(DEFAULT_SCORE_LEVEL_DETECTION_RSSI_LEVEL_SCORE);
        setScoreLevelDetectionStrongestBeaconScore(DEFAULT_SCORE_LEVEL_DETECTION_STRONGEST_BEACON_SCORE);
        setScoreLevelDetectionTenaciousScore(DEFAULT_SCORE_LEVEL_DETECTION_TENACIOUS_SCORE);
        setScoreLevelDetectionTenaciousBoottime(DEFAULT_SCORE_LEVEL_DETECTION_TENACIOUS_BOOTTIME);
        setScoreLevelDetectionAltimeterScoreOther(DEFAULT_SCORE_LEVEL_DETECTION_ALTIMETER_SCORE_OTHER);
        setScoreLevelDetectionAltimeterScoreSame(DEFAULT_SCORE_LEVEL_DETECTION_ALTIMETER_SCORE_SAME);
        setScoreLevelDetectionAltimeterSafetyHeight(DEFAULT_SCORE_LEVEL_DETECTION_ALTIMETER_SAFETY_HEIGHT);
        setScoreLevelDetectionAltimeterSafetyInterval(DEFAULT_SCORE_LEVEL_DETECTION_ALTIMETER_SAFETY_INTERVAL);
    }

    /**
     * Gets the current position calculation interval.
     *
     * @return The position calculation interval.
     */
    public int getPositionCalculationInterval() {
        return mPositionCalculationInterval;
    }

    /**
     * Sets the position calculation interval.
     *
     * @param positionCalculationInterval The position calculation interval. Must be at least 1.
     */
    public void setPositionCalculationInterval(@IntRange(from = 1L) int positionCalculationInterval) {
        mPositionCalculationInterval = positionCalculationInterval;
    }

    /**
     * Gets the current position publish interval.
     *
     * @return The position publish interval.
     */
    public int getPositionPublishInterval() {
        return mPositionPublishInterval;
    }

    /**
     * Sets the position publish interval.
     *
     * @param positionPublishInterval The position publish interval.
     */
    public void setPositionPublishInterval(int positionPublishInterval) {
        mPositionPublishInterval = positionPublishInterval;
    }

    /**
     * Gets the current RSSI base threshold for proposed locations.
     *
     * @return The RSSI base threshold (in) dBm.
     */
    public int getRssiThreshold() {
        return mRssiThreshold;
    }

    /**
     * Sets the RSSI base threshold for proposed locations.
     *
     * @param rssiThreshold The RSSI base threshold (in) dBm. Valid range is [-120, -50].
     */
    public void setRssiThreshold(@IntRange(from = -120L, to = -50L) int rssiThreshold) {
        mRssiThreshold = rssiThreshold;
    }

    /**
     * Whether or not the sensible RSSI threshold filter is used.
     *
     * @return True if used otherwise false.
     */
    public boolean isUsingSensibleRssiFilter() {
        return mUseSensibleRssiFilter;
    }

    /**
     * Defines if the sensible RSSI threshold filter will be used.
     *
     * @param sensibleRssiFilterThreshold True to use it, otherwise false.
     */
    public void setUseSensibleRssiFilter(boolean sensibleRssiFilterThreshold) {
        mUseSensibleRssiFilter = sensibleRssiFilterThreshold;
    }

    /**
     * Gets the RSSI threshold factor.
     *
     * @return The sensible RSSI threshold factor.
     */
    public double getSensibleRssiThresholdFactor() {
        return mSensibleRssiThresholdFactor;
    }

    /**
     * Sets the sensible RSSI threshold factor.
     *
     * @param sensibleRssiThresholdFactor The sensible RSSI threshold factor. Valid range is [1.1, 1.5].
     */
    public void setSensibleRssiThresholdFactor(@FloatRange(from = 1.1D, to = 1.5D) double sensibleRssiThresholdFactor) {
        mSensibleRssiThresholdFactor = sensibleRssiThresholdFactor;
    }

    /**
     * Sets the sensible beacon threshold filter distance.
     *
     * @param sensibleBeaconFilterDistance The distance to be considered for the filter in meters.
     */
    public void setSensibleBeaconFilterDistance(double sensibleBeaconFilterDistance) {
        mSensibleBeaconFilterDistance = sensibleBeaconFilterDistance;
    }

    /**
     * Gets the sensible beacon threshold filter distance.
     *
     * @return The distance in meters.
     */
    public double getSensibleBeaconFilterDistance() {
        return mSensibleBeaconFilterDistance;
    }

    /**
     * Defines if the ratio rssi filter will be enabled.
     *
     * @param ratioRssiFilterEnabled Whether or not the ratio rssi filter is used.
     */
    public void setUseRatioRssiFilter(boolean ratioRssiFilterEnabled) {
        mUseRatioRssiFilter = ratioRssiFilterEnabled;
    }

    /**
     * Get if the ratio rssi filter is used.
     *
     * @return True if used otherwise false.
     */
    public boolean isUseRatioRssiFilter() {
        return mUseRatioRssiFilter;
    }

    /**
     * Defines the percentage of beacons to be disregarded by the ratio rssi filter.
     *
     * @param ratioRssiFilterPercentage The percentage between 0.0 and 1.0.
     */
    public void setRatioRssiFilterPercentage(double ratioRssiFilterPercentage) {
        mRatioRssiFilterPercentage = ratioRssiFilterPercentage;
    }

    /**
     * Gets the percentage of beacons to be disregarded by the ratio rssi filter.
     *
     * @return The percentage between 0.0 and 1.0.
     */
    public double getRatioRssiFilterPercentage() {
        return mRatioRssiFilterPercentage;
    }

    /**
     * Whether or not beacons from levels other than the current level are used in calculation.
     *
     * @return True if they are used otherwise false.
     */
    public boolean isUseBeaconsFromAllLevels() {
        return mUseBeaconsFromAllLevels;
    }

    /**
     * Defines if beacons from the whole building will be used in calculation.
     *
     * @param useBeaconsFromAllLevels True to use them, otherwise false.
     */
    public void setUseBeaconsFromAllLevels(boolean useBeaconsFromAllLevels) {
        mUseBeaconsFromAllLevels = useBeaconsFromAllLevels;
    }

    /**
     * Gets the number of best beacons for use in calculation (default 4).
     *
     * @return The number of best beacons.
     */
    public int getNumberOfBestBeacons() {
        return mNumberOfBestBeacons;
    }

    /**
     * Sets the number of best beacons to take into account during calculation.
     *
     * @param numberOfBestBeacons The number of best beacons. Must be at least 1.
     */
    public void setNumberOfBestBeacons(@IntRange(from = 1L) int numberOfBestBeacons) {
        mNumberOfBestBeacons = numberOfBestBeacons;
    }

    /**
     * Whether or not position averaging is used.
     *
     * @return True if used otherwise false.
     */
    public boolean isUsingPositionAveraging() {
        return mUsePositionAveraging;
    }

    /**
     * Defines if position averaging will be used.
     *
     * @param usePositionAveraging True to use it, otherwise false.
     */
    public void setUsePositionAveraging(boolean usePositionAveraging) {
        mUsePositionAveraging = usePositionAveraging;
    }

    /**
     * Gets the position averaging history size.
     *
     * @return The history size.
     */
    public int getPositionAveragingHistorySize() {
        return mPositionAveragingHistorySize;
    }

    /**
     * Sets the position averaging history size.
     *
     * @param positionAveragingHistorySize The history size. Must be at least 2.
     */
    public void setPositionAveragingHistorySize(@IntRange(from = 2L) int positionAveragingHistorySize) {
        mPositionAveragingHistorySize = positionAveragingHistorySize;
    }

    /**
     * Defines if the calculation shall make use circular lateration.
     *
     * @return True if used otherwise false.
     */
    public boolean isUsingCircularLateration() {
        return mUseCircularLateration;
    }

    /**
     * Defines if circular lateration is used for calculation.
     *
     * @param useCircularLateration True to use it, otherwise false.
     */
    public void setUseCircularLateration(boolean useCircularLateration) {
        mUseCircularLateration = useCircularLateration;
    }

    /**
     * Gets the maximum number of iterations for circular lateration calculation.
     *
     * @return The maximum number of iterations.
     */
    public int getCircularLaterationMaxIterations() {
        return mCircularLaterationMaxIterations;
    }

    /**
     * Sets the maximum number of iterations for circular lateration calculation.
     *
     * @param circularLaterationMaxIterations The maximum number of iterations. Must be at least 1.
     */
    public void setCircularLaterationMaxIterations(@IntRange(from = 1L) int circularLaterationMaxIterations) {
        mCircularLaterationMaxIterations = circularLaterationMaxIterations;
    }

    /**
     * Defines if the distance filter is used.
     *
     * @return True if used otherwise false.
     */
    public boolean isUsingDistanceFilter() {
        return mUseDistanceFilter;
    }

    /**
     * Defines if the distance filter will be used.
     *
     * @param useDistanceFilter True to use it, otherwise false.
     */
    public void setUseDistanceFilter(boolean useDistanceFilter) {
        mUseDistanceFilter = useDistanceFilter;
    }

    /**
     * Gets the current distance filter threshold.
     *
     * @return The distance filter meter per second threshold.
     */
    public double getDistanceFilterMetersPerSecond() {
        return mSensibleDistanceFilterMetersPerSecond;
    }

    /**
     * Sets the distance filter meters per second threshold.
     *
     * @param sensibleDistanceFilterMetersPerSecond The distance filter meters per second threshold. Must be at least 0.1.
     */
    public void setDistanceFilterMetersPerSecond(@FloatRange(from = 0.1D) double sensibleDistanceFilterMetersPerSecond) {
        mSensibleDistanceFilterMetersPerSecond = sensibleDistanceFilterMetersPerSecond;
    }

    /**
     * Defines if the kalman filter is used additionally.
     *
     * @return True if used otherwise false.
     */
    public boolean isUsingKalmanFilter() {
        return mUseKalmanFilter;
    }

    /**
     * Defines if the kalman filter will be used.
     *
     * @param useKalmanFilter True to use it, otherwise false.
     */
    public void setUseKalmanFilter(boolean useKalmanFilter) {
        mUseKalmanFilter = useKalmanFilter;
    }

    /**
     * Defines if the movement detection feature is used.
     *
     * @return True if used otherwise false.
     */
    public boolean isUsingMovementDetection() {
        return mUseMovementDetection;
    }

    /**
     * Defines if the movement detection feature will be used.
     *
     * @param useMovementDetection True to use it, otherwise false.
     */
    public void setUseMovementDetection(boolean useMovementDetection) {
        mUseMovementDetection = useMovementDetection;
    }

    /**
     * Gets the movement detection delay.
     *
     * @return The movement detection delay.
     */
    public int getMovementDetectionDelay() {
        return mMovementDetectionDelay;
    }

    /**
     * Sets the movement detection delay.
     *
     * @param movementDetectionDelay The movement detection delay.
     */
    public void setMovementDetectionDelay(@IntRange(from = 0L) int movementDetectionDelay) {
        mMovementDetectionDelay = movementDetectionDelay;
    }

    /**
     * Defines if the sensor floor detection feature is used.
     *
     * @return True if used otherwise false.
     */
    public boolean isUsingSensorFloorDetection() {
        return mUseSensorFloorDetection;
    }

    /**
     * Defines if the sensor floor detection will be used.
     *
     * @param useSensorFloorDetection True to use it, otherwise false.
     */
    public void setUseSensorFloorDetection(boolean useSensorFloorDetection) {
        mUseSensorFloorDetection = useSensorFloorDetection;
    }

    /**
     * Defines if the barrier check feature is used.
     *
     * @return True if used otherwise false.
     */
    public boolean isUsingBarrierCheck() {
        return mUseBarrierCheck;
    }

    /**
     * Defines if the barrier check feature will be used.
     *
     * @param useBarrierCheck True to use it, otherwise false.
     */
    public void setUseBarrierCheck(boolean useBarrierCheck) {
        mUseBarrierCheck = useBarrierCheck;
    }

    /**
     * Defines if adaptive calculation is used.
     *
     * @return True if used otherwise false.
     */
    public boolean isUsingAdaptiveCalculation() {
        return mUseAdaptiveCalculation;
    }

    /**
     * Defines if the adaptive calculation feature will be used.
     *
     * @param useAdaptiveCalculation True to use it, otherwise false.
     */
    public void setUseAdaptiveCalculation(boolean useAdaptiveCalculation) {
        mUseAdaptiveCalculation = useAdaptiveCalculation;
    }

    /**
     * Gets the adaptive calculation update variable for the position publish interval.
     *
     * @return The adaptive calculation values.
     */
    public InterpolationRange getAdaptiveCalculationPublishInterval() {
        return mAdaptiveCalculationPublishInterval;
    }

    /**
     * Sets the adaptive calculation update variable for the position publish interval.
     *
     * @param adaptiveCalculationPublishInterval The adaptive calculation values.
     */
    public void setAdaptiveCalculationPublishInterval(InterpolationRange adaptiveCalculationPublishInterval) {
        mAdaptiveCalculationPublishInterval = adaptiveCalculationPublishInterval;
    }

    /**
     * Gets the adaptive calculation update variable for the position history size.
     *
     * @return The adaptive calculation values.
     */
    public InterpolationRange getAdaptiveCalculationPositionHistorySize() {
        return mAdaptiveCalculationPositionHistorySize;
    }

    /**
     * Sets the adaptive calculation update variable for the position history size.
     *
     * @param adaptiveCalculationPositionHistorySize The adaptive calculation values.
     */
    public void setAdaptiveCalculationPositionHistorySize(InterpolationRange adaptiveCalculationPositionHistorySize) {
        mAdaptiveCalculationPositionHistorySize = adaptiveCalculationPositionHistorySize;
    }

    /**
     * Gets the adaptive calculation update variable for the rssi history size.
     *
     * @return The adaptive calculation values.
     */
    public InterpolationRange getAdaptiveCalculationRssiHistorySize() {
        return mAdaptiveCalculationRssiHistorySize;
    }

    /**
     * Sets the adaptive calculation update variable for the rssi history size.
     *
     * @param adaptiveCalculationRssiHistorySize The adaptive calculation values.
     */
    public void setAdaptiveCalculationRssiHistorySize(InterpolationRange adaptiveCalculationRssiHistorySize) {
        mAdaptiveCalculationRssiHistorySize = adaptiveCalculationRssiHistorySize;
    }

    /**
     * Gets the adaptive calculation update variable for the beacon timeout.
     *
     * @return The adaptive calculation values.
     */
    public InterpolationRange getAdaptiveCalculationBeaconTimeout() {
        return mAdaptiveCalculationBeaconTimeout;
    }

    /**
     * Sets the adaptive calculation update variable for the beacon timeout.
     *
     * @param adaptiveCalculationBeaconTimeout The adaptive calculation values.
     */
    public void setAdaptiveCalculationBeaconTimeout(InterpolationRange adaptiveCalculationBeaconTimeout) {
        mAdaptiveCalculationBeaconTimeout = adaptiveCalculationBeaconTimeout;
    }

    /**
     * Gets the adaptive calculation update variable for smart location update radius.
     *
     * @return The adaptive calculation values.
     */
    public InterpolationRange getAdaptiveCalculationSmartLocationUpdateRadius() {
        return mAdaptiveCalculationSmartLocationUpdateRadius;
    }

    /**
     * Sets the adaptive calculation update variable for the smart location update radius.
     *
     * @param adaptiveCalculationSmartLocationUpdateRadius The adaptive calculation values.
     */
    public void setAdaptiveCalculationSmartLocationUpdateRadius(InterpolationRange adaptiveCalculationSmartLocationUpdateRadius) {
        mAdaptiveCalculationSmartLocationUpdateRadius = adaptiveCalculationSmartLocationUpdateRadius;
    }

    /**
     * Defines if score level detection feature is used.
     *
     * @return True if used otherwise false.
     */
    public boolean isUseScoreLevelDetection() {
        return mUseScoreLevelDetection;
    }

    /**
     * Defines if the score level detection feature will be used.
     *
     * @param useScoreLevelDetection True to use it, otherwise false.
     */
    public void setUseScoreLevelDetection(boolean useScoreLevelDetection) {
        mUseScoreLevelDetection = useScoreLevelDetection;
    }

    /**
     * Gets the actual current level score.
     *
     * @return The score that gets rewarded to the current level.
     */
    public double getScoreLevelDetectionCurrentLevelScore() {
        return mScoreLevelDetectionCurrentLevelScore;
    }

    /**
     * Sets the actual current level score.
     *
     * @param scoreLevelDetectionCurrentLevelScore The score that gets rewarded to the current level.
     */
    public void setScoreLevelDetectionCurrentLevelScore(double scoreLevelDetectionCurrentLevelScore) {
        mScoreLevelDetectionCurrentLevelScore = scoreLevelDetectionCurrentLevelScore;
    }

    /**
     * Gets the score level detection current level boottime.
     *
     * @return The boottime up to which the current level is rewarded with the score.
     */
    public long getScoreLevelDetectionCurrentLevelBoottime() {
        return mScoreLevelDetectionCurrentLevelBoottime;
    }

    /**
     * Sets the score level detection current level boottime.
     *
     * @param scoreLevelDetectionCurrentLevelBoottime The boottime up to which the current level is rewarded with the score.
     */
    public void setScoreLevelDetectionCurrentLevelBoottime(long scoreLevelDetectionCurrentLevelBoottime) {
        mScoreLevelDetectionCurrentLevelBoottime = scoreLevelDetectionCurrentLevelBoottime;
    }

    /**
     * Gets the score level detection rssi level score.
     *
     * @return The score that is rewarded based on the calculated strongest level.
     */
    public double getScoreLevelDetectionRssiLevelScore() {
        return mScoreLevelDetectionRssiLevelScore;
    }

    /**
     * Sets the score level detection rssi level score.
     *
     * @param scoreLevelDetectionRssiLevelScore The score that is rewarded based on the calculated strongest level.
     */
    public void setScoreLevelDetectionRssiLevelScore(double scoreLevelDetectionRssiLevelScore) {
        mScoreLevelDetectionRssiLevelScore = scoreLevelDetectionRssiLevelScore;
    }


    /**
     * Gets the score level detection strongest beacon score.
     *
     * @return The score that is rewarded if the strongest beacon is on the calculated level.
     */
    public double getScoreLevelDetectionStrongestBeaconScore() {
        return mScoreLevelDetectionStrongestBeaconScore;
    }

    /**
     * Sets the score level detection strongest beacon score.
     *
     * @param scoreLevelDetectionStrongestBeaconScore The score that is rewarded if the strongest beacon is on the calculated level.
     */
    public void setScoreLevelDetectionStrongestBeaconScore(double scoreLevelDetectionStrongestBeaconScore) {
        mScoreLevelDetectionStrongestBeaconScore = scoreLevelDetectionStrongestBeaconScore;
    }

    /**
     * Gets the score level detection tenacious score.
     *
     * @return The tenacious score.
     */
    public double getScoreLevelDetectionTenaciousScore() {
        return mScoreLevelDetectionTenaciousScore;
    }

    /**
     * Sets the score level tenacious score.
     *
     * @param scoreLevelDetectionTenaciousScore The tenacious score.
     */
    public void setScoreLevelDetectionTenaciousScore(double scoreLevelDetectionTenaciousScore) {
        mScoreLevelDetectionTenaciousScore = scoreLevelDetectionTenaciousScore;
    }

    /**
     * Gets the score level detection tenacious boottime.
     *
     * @return The boottime in which the tenacious score is used.
     */
    public long getScoreLevelDetectionTenaciousBoottime() {
        return mScoreLevelDetectionTenaciousBoottime;
    }

    /**
     * Sets the score level detection tenacious boottime.
     *
     * @param scoreLevelDetectionTenaciousBoottime The boottime in which the tenacious score is used.
     */
    public void setScoreLevelDetectionTenaciousBoottime(long scoreLevelDetectionTenaciousBoottime) {
        mScoreLevelDetectionTenaciousBoottime = scoreLevelDetectionTenaciousBoottime;
    }

    /**
     * Gets the score level detection altimeter score other.
     *
     * @return The other score based on current altitude.
     */
    public double getScoreLevelDetectionAltimeterScoreOther() {
        return mScoreLevelDetectionAltimeterScoreOther;
    }

    /**
     * Sets the score level detection altimeter score other.
     *
     * @param scoreLevelDetectionAltimeterScoreOther The other score based on current altitude.
     */
    public void setScoreLevelDetectionAltimeterScoreOther(double scoreLevelDetectionAltimeterScoreOther) {
        mScoreLevelDetectionAltimeterScoreOther = scoreLevelDetectionAltimeterScoreOther;
    }

    /**
     * Gets the score level detection altimeter score same.
     *
     * @return The same score based on current altitude.
     */
    public double getScoreLevelDetectionAltimeterScoreSame() {
        return mScoreLevelDetectionAltimeterScoreSame;
    }

    /**
     * Sets the score level detection altimeter score same.
     *
     * @param scoreLevelDetectionAltimeterScoreSame The same score based on current altitude.
     */
    public void setScoreLevelDetectionAltimeterScoreSame(double scoreLevelDetectionAltimeterScoreSame) {
        mScoreLevelDetectionAltimeterScoreSame = scoreLevelDetectionAltimeterScoreSame;
    }

    /**
     * Gets the score level detection altimeter safety height.
     *
     * @return The altimeter safety height.
     */
    public double getScoreLevelDetectionAltimeterSafetyHeight() {
        return mScoreLevelDetectionAltimeterSafetyHeight;
    }

    /**
     * Sets the score level detection altimeter safety height.
     *
     * @param scoreLevelDetectionAltimeterSafetyHeight The altimeter safety height.
     */
    public void setScoreLevelDetectionAltimeterSafetyHeight(double scoreLevelDetectionAltimeterSafetyHeight) {
        mScoreLevelDetectionAltimeterSafetyHeight = scoreLevelDetectionAltimeterSafetyHeight;
    }

    /**
     * Gets the score level detection altimeter safety interval.
     *
     * @return The boottime in which the altitude is used.
     */
    public long getScoreLevelDetectionAltimeterSafetyInterval() {
        return mScoreLevelDetectionAltimeterSafetyInterval;
    }

    /**
     * Sets the score level detection altimeter safety interval.
     *
     * @param scoreLevelDetectionAltimeterSafetyInterval The boottime in which the altitude is used.
     */
    public void setScoreLevelDetectionAltimeterSafetyInterval(long scoreLevelDetectionAltimeterSafetyInterval) {
        mScoreLevelDetectionAltimeterSafetyInterval = scoreLevelDetectionAltimeterSafetyInterval;
    }
}
