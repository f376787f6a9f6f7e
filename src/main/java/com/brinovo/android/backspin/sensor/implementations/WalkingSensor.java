/*
 * Abstract base that turns acceleration events into a tilt-weighted acceleration plus a weighted
 * mean and deviation of its samples, then hands off to a subclass. onStart registers the platform
 * gravity and linear-acceleration sensors when a gyroscope exists, or else the raw accelerometer,
 * whose listener separates gravity with a low-pass filter. Each event that computes a result
 * scales the axes by gravity and passes them through filterAcceleration. It then trims and
 * summarises samples, stores the result in currentWeightedAverage and calls onStep. setWalking,
 * which subclasses can call, logs and notifies only on changes.
 */
package com.brinovo.android.backspin.sensor.implementations;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.sensor.SensorModule;
import com.brinovo.android.backspin.sensor.abstracts.BaseSensor;
import com.brinovo.android.backspin.sensor.config.SensorConfigInternal;

import java.util.ArrayList;
import java.util.List;

public abstract class WalkingSensor extends BaseSensor {
    private boolean walking;

    public boolean isWalking() {
        return walking;
    }

    protected final void setWalking(boolean walking) {
        if(this.walking ^ walking) {
            this.walking = walking;
            Logger.Sensor.v("" + this.walking);
            notifyListeners();
        }
    }

    /**
     * Returns the object built by the latest event that computed one, or null before the first.
     */
    public WeightedAverageAcceleration getCurrentWeightedAverage() {
        return currentWeightedAverage;
    }

    protected WeightedAverageAcceleration currentWeightedAverage;
    protected WeightedAverageAcceleration shortTermAverage;
    protected WeightedAverageAcceleration longTermAverage;

    public WalkingSensor(final SensorManager sensorManager, final SensorConfigInternal internal) {
        super(sensorManager, internal);

        // Gravity starts as a zero vector, so on the gyroscope path every sin factor is 0 until
        // the first gravity reading, and filterAcceleration receives zeros.
        this.gravity = new Gravity(0, 0, 0);
        this.samples = new ArrayList<>();
        recentAverages = new ArrayList<>();
        averageHistory = new ArrayList<>();
    }

    /**
     * The listeners only trim and read this list; nothing in this class adds entries.
     */
    protected List<Double> samples;

    @Override
    protected final void onStart() {
        // Without an accelerometer no listener is registered; the unused listener fields are
        // nulled and not reassigned here.
        if (SensorModule.getInstance().isSensorAvailable(Sensor.TYPE_ACCELEROMETER)) {
            if (SensorModule.getInstance().isSensorAvailable(Sensor.TYPE_GYROSCOPE)) {
                sensorManager.registerListener(gravityListener, sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY),
                        SensorManager.SENSOR_DELAY_UI);
                sensorManager.registerListener(accelerationListener, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION),
                        SensorManager.SENSOR_DELAY_UI);
                linearListener = null;
            } else {
                sensorManager.registerListener(linearListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_UI);
                accelerationListener = null;
                gravityListener = null;
            }
        }
        // walking starts false, so this notifies only when an earlier onStop left it true.
        setWalking(false);
    }

    @Override
    protected final void onStop () {
        sensorManager.unregisterListener(gravityListener);
        sensorManager.unregisterListener(accelerationListener);
        sensorManager.unregisterListener(linearListener);
        // Leaves walking true, so the next onStart's setWalking(false) is a change and notifies
        // listeners.
        setWalking(true);
    }

    public static final double kAccelerationPeakAverage = 1;
    /**
     * Non-final static, so a change applies to every instance; trimming keeps samples at no more
     * than this size.
     */
    public static double kAccelerationHistorySize = 5;
    public static double kAccelerationPeakMaxInterval = 2000;

    public static double kStandardScoreWalkingThreshold = 0.03;

    /**
     * Receives the gravity-weighted axes each event; its result is stored as accelerationData.
     */
    protected abstract Acceleration filterAcceleration(double x, double y, double z);

    @Override
    public boolean isAvailable() {
        return true;
    }

    protected Gravity gravity;

    /**
     * Each update builds a new instance instead of mutating one, so a held reference always reads
     * one consistent triple.
     */
    public static class Gravity {
        public final double x, y, z;

        public Gravity(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    protected Acceleration currentAcceleration;

    public static class Acceleration {
        public final double x, y, z;

        public Acceleration(final double x, final double y, final double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    protected List<WeightedAverageAcceleration> recentAverages;
    protected List<WeightedAverageAcceleration> averageHistory;

    public static class WeightedAverageAcceleration {
        public final double weightedAverage;
        public final double standardDeviation;
        /**
         * Wall-clock milliseconds from System.currentTimeMillis, not the sensor event time.
         */
        public final double timestamp;
        public final Acceleration accelerationData;

        public WeightedAverageAcceleration(double weightedAverage, double standardDeviation, double timestamp,
                                           Acceleration accelerationData) {
            this.weightedAverage = weightedAverage;
            this.standardDeviation = standardDeviation;
            this.timestamp = timestamp;
            this.accelerationData = accelerationData;
        }
    }

    /**
     * Runs at the end of every event that computes a result, after currentWeightedAverage is
     * replaced.
     */
    protected abstract void onStep();

    private SensorEventListener gravityListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(final SensorEvent event) {
            // Scaled to units of g with z negated, the same convention accelerationListener uses,
            // so a device lying flat face up reads about (0, 0, -1).
            WalkingSensor.this.gravity = new Gravity(event.values[0] / 9.81,
                    event.values[1] / 9.81,
                    event.values[2] / -9.81);
        }

        @Override
        public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        }
    };

    private SensorEventListener linearListener = new SensorEventListener() {
        @Override
        public void onSensorChanged (final SensorEvent event) {
            // Here gravity and currentAcceleration stay in m/s² and z keeps its sign, unlike the
            // scaled values of the gyroscope path.
            final float alpha = WalkingSensor.this.config.getMovementLowPassFilterAlpha();

            // Isolate the force of gravity with the low-pass filter.
            WalkingSensor.this.gravity = new Gravity(
                    alpha * WalkingSensor.this.gravity.x + (1 - alpha) * event.values[0],
                    alpha * WalkingSensor.this.gravity.y + (1 - alpha) * event.values[1],
                    alpha * WalkingSensor.this.gravity.z + (1 - alpha) * event.values[2]
            );

            WalkingSensor.this.currentAcceleration = new Acceleration(
                    event.values[0] - WalkingSensor.this.gravity.x,
                    event.values[1] - WalkingSensor.this.gravity.y,
                    event.values[2] - WalkingSensor.this.gravity.z
            );

            // Removes entries from the oldest end until at most kAccelerationHistorySize remain, 5
            // by default.
            while(samples.size() > kAccelerationHistorySize) {
                samples.remove(0);
            }

            Acceleration accelerationData = filterAcceleration(
                    WalkingSensor.this.currentAcceleration.x * Math.sin(WalkingSensor.this.gravity.x * Math.PI * 0.5),
                    WalkingSensor.this.currentAcceleration.y * Math.sin(WalkingSensor.this.gravity.y * Math.PI * 0.5),
                    WalkingSensor.this.currentAcceleration.z * Math.sin(WalkingSensor.this.gravity.z * Math.PI * 0.5)
            );

            double val = 0, sumWeights = 0;

             // Calculate weighted average
            for(int i = 0; i < samples.size(); i++) {
                // Weight equals the index, so the oldest entry counts 0 and [1, 2, 4] gives (0 + 2
                // + 8) / 3 ≈ 3.33.
                double weight = i;
                val += samples.get(i) * weight;
                sumWeights += weight;
            }

            // With fewer than two samples sumWeights is 0, so wavg is NaN, and std becomes NaN as
            // well.
            double wavg = val / sumWeights;

            // Calculate variance
            double variance = 0;
            for(double s : samples) {
                variance += Math.pow(s - wavg, 2);
            }

            // Calculate standard-deviation
            double std = Math.sqrt(variance / samples.size());

            // std is a population deviation around the weighted mean, so [1, 2, 4] gives sqrt(7.67
            // / 3) ≈ 1.60.
            currentWeightedAverage = new WeightedAverageAcceleration(wavg, std, System.currentTimeMillis(), accelerationData);

            onStep();
        }

        @Override
        public void onAccuracyChanged (final Sensor sensor, final int accuracy) {
        }
    };

    private SensorEventListener accelerationListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(final SensorEvent event) {
            // Scaled to g with z negated, matching gravityListener's convention.
            WalkingSensor.this.currentAcceleration = new Acceleration(
                    event.values[0] / 9.81,
                    event.values[1] / 9.81,
                    event.values[2] / -9.81
            );

            if(WalkingSensor.this.gravity == null) return;

            while(samples.size() > kAccelerationHistorySize) {
                samples.remove(0);
            }

            // Each axis is scaled by sin(g × π/2): a gravity share of 1 keeps the full value, 0.5
            // keeps about 0.707, and 0 removes it.
            Acceleration accelerationData = filterAcceleration(
                    WalkingSensor.this.currentAcceleration.x * Math.sin(WalkingSensor.this.gravity.x * Math.PI * 0.5),
                    WalkingSensor.this.currentAcceleration.y * Math.sin(WalkingSensor.this.gravity.y * Math.PI * 0.5),
                    WalkingSensor.this.currentAcceleration.z * Math.sin(WalkingSensor.this.gravity.z * Math.PI * 0.5)
            );

            double val = 0, sumWeights = 0;

            // Calculate weighted average
            for(int i = 0; i < samples.size(); i++) {
                double weight = i;
                val += samples.get(i) * weight;
                sumWeights += weight;
            }

            // Same weighted mean and deviation as in linearListener, with the same NaN result
            // below two samples.
            double wavg = val / sumWeights;

            // Calculate variance
            double variance = 0;
            for(double s : samples) {
                variance += Math.pow(s - wavg, 2);
            }

            // Calculate standard-deviation
            double std = Math.sqrt(variance / samples.size());

            currentWeightedAverage = new WeightedAverageAcceleration(wavg, std, System.currentTimeMillis(), accelerationData);

            onStep();
        }

        @Override
        public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        }
    };
}
