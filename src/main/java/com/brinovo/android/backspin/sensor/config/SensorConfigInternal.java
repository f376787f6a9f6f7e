/*
 * Holds the tuning values for the movement, orientation and altitude sensors. Each value starts
 * from a public default constant and is read and changed through plain getters and setters. The
 * movement low-pass filter alpha is the exception: its getter works out alpha from how often it
 * has been called since the rate was last reset, using the time constant, two timestamps and a
 * call count kept in this object. SensorModule hands one such object to every sensor it builds for
 * a key, so those sensors share that state. Calling resetMovementLowPassFilterRate before the
 * first sample of a new run makes the measured rate start afresh.
 */
package com.brinovo.android.backspin.sensor.config;

/**
 * Alternate configuration for each of the BaseSensors can be used as given through this configuration.
 */
public class SensorConfigInternal
{
    public static final float DEFAULT_ORIENTATION_LOW_PASS_FILTER_ALPHA = 0.8f;
    public static final int DEFAULT_MOVEMENT_MAX_MS_TIME_BETWEEN_SIGNUM_CHANGE = 1500;
    public static final int DEFAULT_MOVEMENT_NUMBER_OF_CORRECT_PEAKS_REQUIRED = 3;
    public static final int DEFAULT_MOVEMENT_TIME_WITHOUT_CORRECT_PEAK_TILL_STOP = 750;
    public static final float DEFAULT_MOVEMENT_LOW_PASS_FILTER_ALPHA = 0.9f;
    public static final float DEFAULT_MOVEMENT_LOW_PASS_FILTER_TIME_CONSTANT = 0.18f;
    public static final int DEFAULT_MOVEMENT_PEAK_FACTOR = 10;
    public static final float DEFAULT_MOVEMENT_THRESHOLD = 0.6f;
    public static final float DEFAULT_ALTITUDE_FLOOR_HEIGHT = 3.0f;
    /**
     * 1013.25 is the standard atmosphere in hectopascals, used as the sea-level reference pressure
     * until a setter replaces it.
     */
    public static final float DEFAULT_ALTITUDE_PRESSURE_SEA_LEVEL = 1013.25f;
    public static final int DEFAULT_ALTITUDE_MAX_VALUE_AGE_MS = 30000;

    /**
     * Both timestamps start at construction time. mTimestampOld only moves forward on a call made
     * while count is zero, so it marks the first sample of the current run.
     */
    private float mTimestamp=System.nanoTime();
    private float mTimestampOld=System.nanoTime();
    /**
     * Counts alpha calls since the last reset and serves as the numerator of the measured call
     * rate.
     */
    private int count=0;
    private float mMovementThreshold = DEFAULT_MOVEMENT_THRESHOLD;
    private int mMovementMaxMsTimeBetweenSignumChange = DEFAULT_MOVEMENT_MAX_MS_TIME_BETWEEN_SIGNUM_CHANGE;
    private int mMovementNumberOfCorrectPeaksRequired = DEFAULT_MOVEMENT_NUMBER_OF_CORRECT_PEAKS_REQUIRED;
    private int mMovementPeakFactor = DEFAULT_MOVEMENT_PEAK_FACTOR;
    private float mMovementLowPassFilterAlpha = DEFAULT_MOVEMENT_LOW_PASS_FILTER_ALPHA;
    // time constant used for calculating the movement low pass filter alpha
    private float mMovementLowPassFilterTimeConstant = DEFAULT_MOVEMENT_LOW_PASS_FILTER_TIME_CONSTANT;

    private float mOrientationLowPassFilterAlpha = DEFAULT_ORIENTATION_LOW_PASS_FILTER_ALPHA;

    private float mAltitudeFloorHeight = DEFAULT_ALTITUDE_FLOOR_HEIGHT;
    private float mAltitudePressureSeaLevel = DEFAULT_ALTITUDE_PRESSURE_SEA_LEVEL;


    // time without a correct peak till we actually count the corresponding step as stopped in ms
    private int mMovementTimeWithoutCorrectPeakTillStop = DEFAULT_MOVEMENT_TIME_WITHOUT_CORRECT_PEAK_TILL_STOP;
    private int mAltitudeMaxValueAgeMs = DEFAULT_ALTITUDE_MAX_VALUE_AGE_MS;

    public float getMovementThreshold()
    {
        return mMovementThreshold;
    }

    public void setMovementThreshold(float movementThreshold) { this.mMovementThreshold = movementThreshold; }

    public int getMovementMaxMsTimeBetweenSignumChange()
    {
        return mMovementMaxMsTimeBetweenSignumChange;
    }

    public void setMovementMaxMsTimeBetweenSignumChange(int mMovementMaxMsTimeBetweenSignumChange)
    {
        this.mMovementMaxMsTimeBetweenSignumChange = mMovementMaxMsTimeBetweenSignumChange;
    }

    public int getMovementNumberOfCorrectPeaksRequired()
    {
        return mMovementNumberOfCorrectPeaksRequired;
    }

    public void setMovementNumberOfCorrectPeaksRequired(int movementNumberOfCorrectPeaksRequired)
    {
        this.mMovementNumberOfCorrectPeaksRequired = movementNumberOfCorrectPeaksRequired;
    }

    public int getMovementPeakFactor()
    {
        return mMovementPeakFactor;
    }

    public void setMovementPeakFactor(int movementPeakFactor)
    {
        this.mMovementPeakFactor = movementPeakFactor;
    }

    /**
     * Each call recomputes alpha from the mean call rate since the first call after a start and
     * advances the call count, so it must be called once per sensor sample.
     */
    public float getMovementLowPassFilterAlpha()
    {
        mTimestamp=System.nanoTime();
        // Elapsed nanoseconds become seconds, so freq is in calls per second; for example, count
        // 25 over 0.5 s gives 50.
        float thetime=mTimestamp-mTimestampOld;
        float timeSeconds=thetime/1000000000.0f;
        float freq = count/timeSeconds;
        // With 50 calls over 1 second, period is 0.02 and alpha is 0.18 / 0.2 = 0.9.
        float period = 1/freq;
        // On the first call of a run, count is zero. With a nonzero elapsed time, freq is then
        // zero, period is infinite and alpha comes out as 0. The run's start time is taken from
        // this call.
        if (count == 0) mTimestampOld = mTimestamp;
        count++;
        // A longer period gives a smaller alpha: at 10 calls per second the period is 0.1 and
        // alpha is 0.18 / 0.28, about 0.64.
        mMovementLowPassFilterAlpha = mMovementLowPassFilterTimeConstant / (mMovementLowPassFilterTimeConstant + period);
        return mMovementLowPassFilterAlpha;
    }

    /**
     * Starts the mean call rate afresh, for a sensor that starts delivering samples again.
     */
    public void resetMovementLowPassFilterRate()
    {
        // mTimestampOld is left as it is; the next alpha call sees count zero and moves it to that
        // call's time.
        count = 0;
    }

    /**
     * The value set here lasts only until the next getMovementLowPassFilterAlpha call, which
     * recomputes and overwrites it.
     */
    public void setMovementLowPassFilterAlpha(float movementLowPassFilterAlpha)
    {
        this.mMovementLowPassFilterAlpha = movementLowPassFilterAlpha;
    }

    public float getOrientationLowPassFilterAlpha()
    {
        return mOrientationLowPassFilterAlpha;
    }

    public void setOrientationLowPassFilterAlpha(float orientationLowPassFilterAlpha)
    {
        this.mOrientationLowPassFilterAlpha = orientationLowPassFilterAlpha;
    }

    public float getAltitudeFloorHeight()
    {
        return mAltitudeFloorHeight;
    }

    public void setAltitudeFloorHeight(float altitudeFloorHeight)
    {
        this.mAltitudeFloorHeight = altitudeFloorHeight;
    }

    public float getAltitudePressureSeaLevel()
    {
        return mAltitudePressureSeaLevel;
    }

    public void setAltitudePressureSeaLevel(float altitudePressureSeaLevel)
    {
        this.mAltitudePressureSeaLevel = altitudePressureSeaLevel;
    }

    public int getMovementTimeWithoutCorrectPeakTillStop()
    {
        return mMovementTimeWithoutCorrectPeakTillStop;
    }

    public void setMovementTimeWithoutCorrectPeakTillStop(int movementTimeWithoutCorrectPeakTillStop)
    {
        this.mMovementTimeWithoutCorrectPeakTillStop = movementTimeWithoutCorrectPeakTillStop;
    }

    public int getAltitudeMaxValueAgeMs() {
        return mAltitudeMaxValueAgeMs;
    }

    /**
     * The parameter shadows the field name, so the this. prefix is what makes the assignment reach
     * the field.
     */
    public void setAltitudeMaxValueAgeMs(int mAltitudeMaxValueAgeMs) {
        this.mAltitudeMaxValueAgeMs = mAltitudeMaxValueAgeMs;
    }
}
