package com.brinovo.android.backspin.sensor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;

import com.brinovo.android.backspin.sensor.abstracts.SensorObserver;
import com.brinovo.android.backspin.sensor.implementations.WalkingSensorAccelerationPeak;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Step detection: accelerometer samples in, walking flag out, through SensorModule. */
@RunWith(RobolectricTestRunner.class)
public class WalkingSensorTest {

    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private WalkingSensorAccelerationPeak walkingSensor;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The feature and sensor are registered before SensorModule.init so that the module finds
        // an accelerometer.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        SensorModule.init(context);
        walkingSensor = SensorModule.getInstance().registerObserver(new SensorObserver<WalkingSensorAccelerationPeak>() {
            @Override
            public void notifySensorUpdate(WalkingSensorAccelerationPeak sensor) {
            }
        });
    }

    @After
    public void tearDown() {
        SensorModule.getInstance().destroy();
    }

    private void feed(float z) {
        // Samples are sent back to back with no pause, each stamped with the current nanoTime.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setTimestamp(System.nanoTime()).setValues(new float[]{0f, 0f, z}).build());
    }

    @Test
    public void stepsAreDetectedAndStandingStillIsNot() {
        for (int i = 0; i < 40; i++) {
            // Forty samples of gravity alone give no peak, so the sensor must not report walking.
            feed(9.81f);
        }
        assertFalse(walkingSensor.isWalking());

        for (int i = 0; i < 80; i++) {
            // Eight samples make one cycle: four at 14 and four at 5.5, about 4.2 above and 4.3
            // below gravity. 80 samples give ten cycles.
            feed(i % 8 < 4 ? 14f : 5.5f);
        }
        assertTrue(walkingSensor.isWalking());
    }
}
