package com.brinovo.android.backspin.sensor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.brinovo.android.backspin.sensor.abstracts.SensorObserver;
import com.brinovo.android.backspin.sensor.implementations.MovementSensor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Movement detection: accelerometer samples at 50 Hz in, moving flag out, through SensorModule. */
@RunWith(RobolectricTestRunner.class)
public class MovementSensorTest {

    @After
    public void tearDown() {
        SensorModule.getInstance().destroy();
    }

    @Test
    public void walkingLikeSamplesAreMovingAndStillSamplesAreNot() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // The accelerometer feature and sensor must be in place before SensorModule.init so that
        // the module can find the sensor.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        SensorModule.init(context);
        // The observer does nothing; registering it is what returns the sensor instance that is
        // checked.
        MovementSensor movementSensor = SensorModule.getInstance().registerObserver(new SensorObserver<MovementSensor>() {
            @Override
            public void notifySensorUpdate(MovementSensor sensor) {
            }
        });

        // lying still for a second, then swings of 6 m/s2 at 2 Hz along y for two seconds
        for (int i = 0; i < 150; i++) {
            // At 50 samples per second, sample i falls at i/50 s. The first 50 samples are one
            // still second; the next 100 follow 6·sin(2π·2·t), which is two seconds at 2 Hz.
            float y = i < 50 ? 0f : (float) (6 * Math.sin(2 * Math.PI * 2 * i / 50));
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(System.nanoTime()).setValues(new float[]{0f, y, 9.81f}).build());
            // A 20 ms pause between samples gives them real 50 Hz spacing, matching the nanoTime
            // timestamps.
            Thread.sleep(20);
            // This is checked right after the last still sample and before any swing is sent.
            if (i == 49) assertFalse(movementSensor.isUserMoving());
        }
        assertTrue(movementSensor.isUserMoving());
    }
}
