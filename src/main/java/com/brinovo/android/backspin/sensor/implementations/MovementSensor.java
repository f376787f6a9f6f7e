/*
 * Decides whether the device is being moved by counting alternating acceleration peaks along a
 * tilt-weighted axis. onStart picks one of two event paths. With a gyroscope, the platform gravity
 * sensor updates pitch and roll while the linear-acceleration sensor drives peak counting;
 * otherwise accelerometerListener low-pass filters raw readings and does both. Peaks above the
 * threshold whose sign flips within the allowed interval add weighted amounts to peakCount, and
 * passing the required count sets moving. A pause longer than the stop time clears moving and the
 * count.
 */
package com.brinovo.android.backspin.sensor.implementations;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.brinovo.android.backspin.sensor.SensorModule;
import com.brinovo.android.backspin.sensor.abstracts.BaseSensor;
import com.brinovo.android.backspin.sensor.config.SensorConfigInternal;

public class MovementSensor
    extends BaseSensor
{

    private float pitch   = 0.0F;
    private float roll    = 0.0F;

    /**
     * Weighted sum of counted peaks; reset only when the stop timeout fires.
     */
    private float peakCount;
    /**
     * Stays 0 until the second peak, so that peak never counts, because 0 times any acceleration
     * is not negative.
     */
    private int   lastSign;

    /**
     * Low-pass state for the accelerometer-only path; because it starts at zero, the first events
     * treat most of each reading as linear acceleration when alpha is near 1.
     */
    float[] gravity           = new float[3];
    float[] linearAcceleration = new float[3];

    private boolean moving;
    private long lastPeakMs   = -1;

    public MovementSensor(final SensorManager sensorManager, final SensorConfigInternal config) {
        super(sensorManager, config);
        // Starting true makes the setMoving(false) in onStart a real change, so listeners are
        // notified on start.
        moving   = true;
    }


    @Override
    protected final void onStart() {
        config.resetMovementLowPassFilterRate();
        if (SensorModule.getInstance().isSensorAvailable(Sensor.TYPE_ACCELEROMETER)) {
            if (SensorModule.getInstance().isSensorAvailable(Sensor.TYPE_GYROSCOPE)) {
                // Only the chosen path is registered; the other listener fields are nulled and no
                // code here assigns them again. Without an accelerometer nothing is registered.
                sensorManager.registerListener(gravityListener, sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY),
                                 SensorManager.SENSOR_DELAY_UI);
                sensorManager.registerListener(linearListener, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION),
                                 SensorManager.SENSOR_DELAY_UI);
                accelerometerListener = null;
            } else {
                sensorManager.registerListener(accelerometerListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                                 SensorManager.SENSOR_DELAY_UI);
                linearListener = null;
                gravityListener = null;
            }
        }
        setMoving(false);
    }

    @Override
    protected final void onStop () {
        sensorManager.unregisterListener(gravityListener);
        sensorManager.unregisterListener(linearListener);
        sensorManager.unregisterListener(accelerometerListener);
    }

    public boolean isUserMoving () {
        return moving;
    }

    private void setMoving (boolean moving) {
        if (this.moving ^ moving) {
            this.moving = moving;
            notifyListeners();
        }
    }

    @Override
    public boolean isAvailable () {
        return false;
    }


    private SensorEventListener gravityListener = new SensorEventListener() {
        @Override
        public void onSensorChanged (final SensorEvent event) {
            final float x = event.values[0];
            final float y = event.values[1];

            // acos gives radians in [0, π]: y = 9.81 gives 0, y = 0 gives π/2, and a magnitude
            // beyond 9.81 gives NaN.
            pitch = (float) Math.acos(y / 9.81F);
            roll  = (float) Math.acos(x / 9.81F);
        }

        @Override
        public void onAccuracyChanged (final Sensor sensor, final int accuracy) {
        }
    };

    private SensorEventListener linearListener  = new SensorEventListener() {
        @Override
        public void onSensorChanged (final SensorEvent event) {
            final float x = event.values[0];
            final float z = event.values[2];

            // vgPlus equals sin(pitch) and gzPlus equals the x gravity share, so with gravity on z
            // alone both angles are π/2 and acceleration reduces to -z.
            final float vzPlus  = (-1 * z * (float) Math.sin(pitch));
            final float vgPlus  = (float) Math.cos(Math.PI / 2 - pitch);
            final float gzPlus  = (float) Math.cos(roll);

            final float acceleration = vzPlus * vgPlus + x * gzPlus;
            final long timestamp = event.timestamp / 1000000;

            if (Math.abs(acceleration) > MovementSensor.this.config.getMovementThreshold()) {
                // The first peak only records its time and the second only sets lastSign, so
                // counting starts with the third peak.
                if (lastPeakMs != -1) {
                    if (lastSign * acceleration < 0) {  // verschiedene Vorzeichen
                        if ((timestamp - lastPeakMs) <
                                MovementSensor.this.config.getMovementMaxMsTimeBetweenSignumChange()) {
                            // With peak factor 1, a peak of 4.905 adds 0.5, so passing a
                            // requirement of 2 takes five such peaks.
                            peakCount += MovementSensor.this.config.getMovementPeakFactor()
                                * (Math.abs(acceleration) / 9.81F);  // peaks are weighted
                            if (peakCount > MovementSensor.this.config.getMovementNumberOfCorrectPeaksRequired()) {
                                setMoving(true);
                            }
                        }
                    }

                    if (acceleration > 0) {
                        lastSign = 1;
                    } else {
                        lastSign = -1;
                    }
                }

                // Updated by every peak, same-sign ones included, so the interval is measured from
                // the latest peak, not the latest sign change.
                lastPeakMs = timestamp;
            }
            // Checked on every event, so any quiet spell longer than the stop time clears moving
            // and discards the accumulated count.
            if (timestamp - lastPeakMs > MovementSensor.this.config.getMovementTimeWithoutCorrectPeakTillStop()) {
                setMoving(false);
                peakCount = 0;
            }
        }

        @Override
        public void onAccuracyChanged (final Sensor sensor, final int accuracy) {
        }
    };

    private SensorEventListener accelerometerListener = new SensorEventListener() {
        @Override
        public void onSensorChanged (final SensorEvent event) {
            // Same peak logic as linearListener, on data separated here; onStart registers only
            // one of the two, so the shared peak state has a single source.
            final float alpha = MovementSensor.this.config.getMovementLowPassFilterAlpha();

            // Isolate the force of gravity with the low-pass filter.
            gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
            gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
            gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];

            // Remove the gravity contribution with the high-pass filter.
            linearAcceleration[0] = event.values[0] - gravity[0];
            linearAcceleration[1] = event.values[1] - gravity[1];
            linearAcceleration[2] = event.values[2] - gravity[2];

            // note that the axsis are switched here
            pitch = (float) Math.acos(gravity[1] / 9.81F);
            roll  = (float) Math.acos(gravity[0] / 9.81F);

            final float x = linearAcceleration[0];
            final float z = linearAcceleration[1];

            final float vzPlus  = (-1 * z * (float) Math.sin(pitch));
            final float vgPlus  = (float) Math.cos(Math.PI / 2 - pitch);
            final float gzPlus  = (float) Math.cos(roll);

            final float acceleration = vzPlus * vgPlus + x * gzPlus;
            final long timestamp = event.timestamp / 1000000;

            if (Math.abs(acceleration) > MovementSensor.this.config.getMovementThreshold()) {
                if (lastPeakMs != -1) {
                    if (lastSign * acceleration < 0) {  // verschiedene Vorzeichen
                        if ((timestamp - lastPeakMs) <
                                MovementSensor.this.config.getMovementMaxMsTimeBetweenSignumChange()) {
                            peakCount += MovementSensor.this.config.getMovementPeakFactor()
                                * (Math.abs(acceleration) / 9.81F);  // peaks are weighted
                            if (peakCount > MovementSensor.this.config.getMovementNumberOfCorrectPeaksRequired()) {
                                setMoving(true);
                            }
                        }
                    }

                    if (acceleration > 0) {
                        lastSign = 1;
                    } else {
                        lastSign = -1;
                    }
                }

                lastPeakMs = timestamp;
            }
            if (timestamp - lastPeakMs > MovementSensor.this.config.getMovementTimeWithoutCorrectPeakTillStop()) {
                setMoving(false);
                peakCount = 0;
            }
        }

        @Override
        public void onAccuracyChanged (final Sensor sensor, final int accuracy) {
        }
    };

}
