/*
 * Tracks device yaw, pitch and roll in radians, plus a yaw that is snapped to π/8 sectors and
 * smoothed across the 0/2π wrap. onStart prefers the rotation-vector sensor and falls back to
 * accelerometer with magnetometer; with neither, no listener is registered and all angles stay 0.
 * In the fallback, accelerometerListener only updates the shared low-pass gravity array, and each
 * magnetometer event combines it with the field to produce the angles. Each event that computes
 * angles stores them and then notifies listeners.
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
import com.brinovo.android.backspin.sensor.filter.AverageRingFilter;

import java.util.List;

public class OrientationSensor
        extends BaseSensor {

    /**
     * Raw azimuth from getOrientation, in [-π, π], while smoothedYaw lies in [0, 2π).
     */
    private float yaw         = 0.0F;
    private float smoothedYaw = 0.0F;
    private float pitch       = 0.0F;
    private float roll        = 0.0F;

    /**
     * Stays null when onStart picks no path, and then no listener is registered to use it.
     */
    private AverageRingFilter   filter;

    public OrientationSensor(final SensorManager sensorManager, final SensorConfigInternal config) {
        super(sensorManager, config);
    }

    /**
     * Set true in onStart and never reset; they reflect the device's full sensor list, separately
     * from the SensorModule checks that decide registration.
     */
    private boolean hasMagnetometer   = false;
    private boolean hasRotationVector = false;
    private boolean hasAccelerometer  = false;

    /*
     * start listening to orientation sensors
     */
    @Override
    protected final void onStart () {
        // The has* flags record which sensors exist on the device. onStop unregisters the
        // rotation-vector listener if onStart kept it, else the accelerometer and magnetometer
        // listeners.
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        // The loop only sets flags; the registration below does not depend on them.
        for(int i = 0; i < sensorList.size(); i++) {
            Sensor s = sensorList.get(i);
            switch (s.getType()) {
                case Sensor.TYPE_ROTATION_VECTOR:
                    hasRotationVector = true;
                    break;

                case Sensor.TYPE_MAGNETIC_FIELD:
                    hasMagnetometer = true;
                    break;

                case Sensor.TYPE_ACCELEROMETER:
                    hasAccelerometer = true;
                    break;
            }
        }

        if (SensorModule.getInstance().isSensorAvailable(Sensor.TYPE_ROTATION_VECTOR)) {
            Logger.Sensor.v("OrientationSensor using RotationVector");
            sensorManager.registerListener(rotationVectorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
                             SensorManager.SENSOR_DELAY_UI);
            accelerometerListener = null;
            magnetometerListener = null;
            // Eight samples in a ring of 2π, so headings either side of north average near north
            // instead of near π.
            filter = new AverageRingFilter(8, (float)Math.PI * 2.0f);
        } else if (SensorModule.getInstance().isSensorAvailable(Sensor.TYPE_MAGNETIC_FIELD) && SensorModule.getInstance()
                                                                                                      .isSensorAvailable(
                                                                                                              Sensor
                                                                                                                      .TYPE_ACCELEROMETER)) {
                Logger.Sensor.v("OrientationSensor using Accelerometer&Compass");
                sensorManager.registerListener(accelerometerListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                                 SensorManager.SENSOR_DELAY_UI);
                sensorManager.registerListener(magnetometerListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                                 SensorManager.SENSOR_DELAY_UI);
                rotationVectorListener = null;
            filter = new AverageRingFilter(8, (float)Math.PI * 2.0f);
        } else {
            Logger.Sensor.v("using no sensors");
        }
    }

    /*
     * stop listening to orientation sensors
     */
    @Override
    protected final void onStop () {
        if(rotationVectorListener != null) {
            sensorManager.unregisterListener(rotationVectorListener);
        } else if(hasMagnetometer && hasAccelerometer) {
            sensorManager.unregisterListener(accelerometerListener);
            sensorManager.unregisterListener(magnetometerListener);
        }
    }

    public float getYaw () {
        return this.yaw;
    }

    public float getSmoothedYaw() { return this.smoothedYaw; }

    public float getPitch () {
        return this.pitch;
    }

    public float getRoll () {
        return this.roll;
    }

    @Override
    public boolean isAvailable () {
        // Always false, whatever the device offers.
        return false;
    }

    private SensorEventListener rotationVectorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged (final SensorEvent sensorEvent) {
            // New arrays each event; the 16-entry matrix is the 4x4 form that both SensorManager
            // calls accept.
            float[] orientation = new float[3];
            float[] rotationMatrix = new float[16];

            SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values);

            SensorManager.getOrientation(rotationMatrix, orientation);

            float yaw = orientation[0];
            // Moves azimuth into the filter's [0, 2π) range, so -π/2 becomes 3π/2. Snapping then
            // floors it to a multiple of π/8, so 1.0 becomes 1.0 - 0.2146 = 0.7854.
            if(yaw < 0)
                yaw += 2 * Math.PI;

            // yaw is snapped to sectors of PI / 8 before smoothing
            smoothedYaw = filter.addNewValue(yaw - yaw % 0.3926991F);

            // The stored angles are unsnapped and unfiltered; only smoothedYaw passes through the
            // filter.
            OrientationSensor.this.yaw   = orientation[0];
            OrientationSensor.this.pitch = orientation[1];
            OrientationSensor.this.roll  = orientation[2];
            notifyListeners();
        }

        @Override
        public void onAccuracyChanged (final Sensor sensor, final int accuracy) { /* nothing to do here */ }

    };

    /**
     * Written by accelerometerListener and read by magnetometerListener; it starts at zero, so
     * magnetometer events before any accelerometer event get no gravity direction.
     */
    float[] gravity = new float[3];

    private SensorEventListener accelerometerListener = new SensorEventListener() {
        @Override
        public void onSensorChanged (final SensorEvent event) {
            // Exponential smoothing: with alpha 0.8, each axis keeps 80% of its old value and
            // takes 20% of the new reading.
            final float alpha = OrientationSensor.this.config.getOrientationLowPassFilterAlpha();

            gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
            gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
            gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];
        }

        @Override
        public void onAccuracyChanged (final Sensor sensor, final int accuracy) { /* nothing to do here */ }
    };

    private SensorEventListener magnetometerListener = new SensorEventListener() {
        @Override
        public void onSensorChanged (final SensorEvent event) {
            float[] R = new float[16];
            // Null tells getRotationMatrix not to compute the inclination matrix.
            float[] I = null;

            // Angles are recomputed at the magnetometer's rate, using whatever gravity estimate
            // the accelerometer has built so far.
            SensorManager.getRotationMatrix(R, I, gravity, event.values);
            float[] orientation = new float[3];
            SensorManager.getOrientation(R, orientation);

            float yaw = orientation[0];
            if(yaw < 0)
                yaw += 2 * Math.PI;

            // compute filtered
            smoothedYaw = filter.addNewValue(yaw - yaw % 0.3926991F);

            // Both paths end the same way, so the fields and notifications mean the same whichever
            // sensor is used.
            OrientationSensor.this.yaw   = orientation[0];
            OrientationSensor.this.pitch = orientation[1];
            OrientationSensor.this.roll  = orientation[2];

            // notify listeners
            notifyListeners();
        }

        @Override
        public void onAccuracyChanged (final Sensor sensor, final int accuracy) { /* nothing to do here */ }
    };

}
