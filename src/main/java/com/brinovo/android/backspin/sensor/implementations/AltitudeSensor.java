/*
 * Turns barometric pressure events into a smoothed reading, a height relative to a captured ground
 * reading, and a floor number. onStart creates the 20-sample average filter and the history list,
 * so both exist only after a start. Each event smooths the reading, takes the first smoothed value
 * as ground, recomputes the relative altitude and notifies listeners. It then appends a
 * millisecond-stamped sample and drops samples older than the configured age.
 * isFloorChangePossible reads that history under the same instance lock the listener holds while
 * changing it.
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
import com.brinovo.android.backspin.sensor.filter.AverageFilter;

import java.util.LinkedList;

public class AltitudeSensor
        extends BaseSensor {

    private float relativeAltitude;
    private float groundAltitude;
    /**
     * Holds the smoothed pressure reading, not a height; -1 means no event has arrived yet.
     */
    private float currentAltitude;

    private LinkedList<Sample>  history;
    private int                 groundFloor;
    private AverageFilter       filter;

    public AltitudeSensor(final SensorManager sensorManager, final SensorConfigInternal config) {
        super(sensorManager, config);

        relativeAltitude = 0;

        groundAltitude   = -1;
        currentAltitude  = -1;

        groundFloor = 0;
    }

    public LinkedList<Sample> getRelativeAltitudeHistory() {
        return history;
    }

    @Override
    protected final void onStart() {
        sensorManager.registerListener(altitudeListener, sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE), SensorManager.SENSOR_DELAY_NORMAL);
        filter = new AverageFilter(20);
        history = new LinkedList<>();
    }

    @Override
    protected final void onStop() {
        sensorManager.unregisterListener(altitudeListener);
    }

    @Override
    public boolean isAvailable() {
        return SensorModule.getInstance().isSensorAvailable(Sensor.TYPE_PRESSURE);
    }

    private final SensorEventListener altitudeListener = new SensorEventListener() {


        @Override
        public void onSensorChanged(final SensorEvent event) {
            // skip this event when SensorModule is no longer available
            SensorModule instance = SensorModule.getInstance();
            if (instance == null) {
                return;
            }

            currentAltitude = filter.addNewValue(event.values[0]);

            if (AltitudeSensor.this.groundAltitude == -1) {
                AltitudeSensor.this.groundAltitude = currentAltitude;
            }

            // Pressure falls with height, so above ground the difference is positive; a drop of
            // 0.36 gives 0.36 / 0.12 = 3.
            AltitudeSensor.this.relativeAltitude = (AltitudeSensor.this.groundAltitude - currentAltitude) / 0.12f;
            notifyListeners();

            synchronized (AltitudeSensor.this) {
                history.add(new Sample(event.timestamp / 1000000, relativeAltitude));

                long minTimestamp = event.timestamp / 1000000 - SensorModule.getInstance().getConfig().getAltitudeMaxValueAgeMs();
                // Drops samples from the oldest end; the sample just added stays whenever the
                // configured age is zero or more.
                while(history.getFirst().getTimestamp() < minTimestamp) {
                    history.removeFirst();
                }
            }
        }

        @Override
        public void onAccuracyChanged(final Sensor sensor, final int accuracy) { /* nothing to do here */ }
    };

    /**
     * True when pressure is unavailable, false on an empty history, otherwise whether the kept
     * relative altitudes span more than one floor height.
     */
    public synchronized boolean isFloorChangePossible() {
        Logger.Sensor.d(Thread.currentThread() + ": isFloorChangePossible");
        if(!isAvailable())
            return true;

        if(history.isEmpty())
            return false;

        float min = history.getFirst().getValue(), max = min;

        for(Sample s: history) {
            float v = s.getValue();

            if(v > max)
                max = v;
            else if(v < min)
                min = v;
        }

        // The offsets cancel, so this compares max - min: values from 0.5 to 4.0 against a floor
        // height of 3 give 3.5 > 3.
        return (max + 50000) - (min + 50000) > SensorModule.getInstance().getConfig().getAltitudeFloorHeight();
    }

    public float getEstimatedAltitude() {
        return SensorManager.getAltitude(this.config.getAltitudePressureSeaLevel(), currentAltitude);
    }

    public float getRelativeAltitude() {
        return relativeAltitude;
    }

    /**
     * set the current altitude as the new ground. This means the current (estimated) floor level is now the ground
     * floor.
     */
    public void setRelativeAltitudeGround() {
        // Unlike setCurrentGroundFloor, this also copies -1 before any event, which makes the
        // listener capture the next reading as ground.
        this.groundAltitude = currentAltitude;
    }

    public void setCurrentGroundFloor () {
        setCurrentGroundFloor(0);
    }

    public void setCurrentGroundFloor (int floor) {
        this.groundFloor = floor;
        if (currentAltitude != -1) {
            this.groundAltitude = currentAltitude;
        }
    }

    public int getCurrentFloor () {
        // The cast truncates toward zero: ground floor 1, relative altitude 7 and floor height 3
        // give 1 + 2 = 3.
        int floorsAboveGround = (int) (this.relativeAltitude / this.config.getAltitudeFloorHeight());

        return this.groundFloor + floorsAboveGround;
    }

}
