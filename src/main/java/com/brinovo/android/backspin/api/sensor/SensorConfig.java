/*
 * Exposes the movement, orientation and altitude tuning values named in its accessors as a chain
 * of getters and setters. Each method forwards to the SensorConfigInternal given to the
 * constructor, so this class keeps no values of its own. A getter returns whatever the internal
 * object currently holds. Each setter returns this same instance, so calls can be chained, for
 * example setMovementThreshold(x).setMovementPeakFactor(y).
 */
package com.brinovo.android.backspin.api.sensor;

import com.brinovo.android.backspin.sensor.config.SensorConfigInternal;

/**
 * Defines all configuration values regarding sensor analysis.
 * The functions implemented on this object may be subject to change without notice!
 *
 * If you change configuration the trackBeacon algorithm might break on certain situations
 *
 * The configuration is not as well tested as the whole trackBeacon algorithm
 * and has huge impact on the quality of the position estimation.
 *
 * Therefore we cannot support any questions arising from use of these values.
 */
public class SensorConfig {
    /**
     * Held by reference, not copied, so values set here are seen by any other code holding the
     * same internal object, and the reverse.
     */
    private SensorConfigInternal mSensorConfigInternal;

    /**
     * A null argument is stored as is, and every later accessor then throws NullPointerException.
     */
    public SensorConfig(SensorConfigInternal sensorConfigInternal) {
        mSensorConfigInternal = sensorConfigInternal;
    }

    public float getMovementThreshold() {
        return mSensorConfigInternal.getMovementThreshold();
    }

    /**
     * This layer does no range check and passes the value through unchanged, so any validation
     * rests with the internal object.
     */
    public SensorConfig setMovementThreshold(float movementThreshold) {
        mSensorConfigInternal.setMovementThreshold(movementThreshold);
        return this;
    }

    public int getMovementMaxMsTimeBetweenSignumChange() {
        return mSensorConfigInternal.getMovementMaxMsTimeBetweenSignumChange();
    }

    /**
     * Takes an int, so a fractional millisecond value cannot be passed through this setter.
     */
    public SensorConfig setMovementMaxMsTimeBetweenSignumChange(int movementMaxMsTimeBetweenSignumChange) {
        mSensorConfigInternal.setMovementMaxMsTimeBetweenSignumChange(movementMaxMsTimeBetweenSignumChange);
        return this;
    }

    public int getMovementNumberOfCorrectPeaksRequired() {
        return mSensorConfigInternal.getMovementNumberOfCorrectPeaksRequired();
    }

    public SensorConfig setMovementNumberOfCorrectPeaksRequired(int movementNumberOfCorrectPeaksRequired) {
        mSensorConfigInternal.setMovementNumberOfCorrectPeaksRequired(movementNumberOfCorrectPeaksRequired);
        return this;
    }

    public int getMovementPeakFactor() {
        return mSensorConfigInternal.getMovementPeakFactor();
    }

    public SensorConfig setMovementPeakFactor(int movementPeakFactor) {
        mSensorConfigInternal.setMovementPeakFactor(movementPeakFactor);
        return this;
    }

    public float getMovementLowPassFilterAlpha() {
        return mSensorConfigInternal.getMovementLowPassFilterAlpha();
    }

    public SensorConfig setMovementLowPassFilterAlpha(float movementLowPassFilterAlpha) {
        mSensorConfigInternal.setMovementLowPassFilterAlpha(movementLowPassFilterAlpha);
        return this;
    }

    public float getOrientationLowPassFilterAlpha() {
        return mSensorConfigInternal.getOrientationLowPassFilterAlpha();
    }

    public SensorConfig setOrientationLowPassFilterAlpha(float orientationLowPassFilterAlpha) {
        mSensorConfigInternal.setOrientationLowPassFilterAlpha(orientationLowPassFilterAlpha);
        return this;
    }

    public float getAltitudeFloorHeight() {
        return mSensorConfigInternal.getAltitudeFloorHeight();
    }

    public SensorConfig setAltitudeFloorHeight(float altitudeFloorHeight) {
        mSensorConfigInternal.setAltitudeFloorHeight(altitudeFloorHeight);
        return this;
    }

    public float getAltitudePressureSeaLevel() {
        return mSensorConfigInternal.getAltitudePressureSeaLevel();
    }

    /**
     * Forwarded as given, with no unit conversion in this class, so the caller's value must
     * already be in the form the internal object expects.
     */
    public SensorConfig setAltitudePressureSeaLevel(float altitudePressureSeaLevel) {
        mSensorConfigInternal.setAltitudePressureSeaLevel(altitudePressureSeaLevel);
        return this;
    }

    public int getMovementTimeWithoutCorrectPeakTillStop() {
        return mSensorConfigInternal.getMovementTimeWithoutCorrectPeakTillStop();
    }

    public SensorConfig setMovementTimeWithoutCorrectPeakTillStop(int movementTimeWithoutCorrectPeakTillStop) {
        mSensorConfigInternal.setMovementTimeWithoutCorrectPeakTillStop(movementTimeWithoutCorrectPeakTillStop);
        return this;
    }

    public int getAltitudeMaxValueAgeMs() {
        return mSensorConfigInternal.getAltitudeMaxValueAgeMs();
    }

    /**
     * Returns this rather than a new object, so every call in a chain writes to the same internal
     * configuration.
     */
    public SensorConfig setAltitudeMaxValueAgeMs(int altitudeMaxValueAgeMs) {
        mSensorConfigInternal.setAltitudeMaxValueAgeMs(altitudeMaxValueAgeMs);
        return this;
    }
}
