package com.brinovo.android.backspin.sensor.abstracts;

/**
 * Observers of specific sensor instances implement this interface.
 * The type argument determines for which sensor the observer is registered.
 *
 * @param <T> Sensor type of sensor to observe
 */
public interface SensorObserver<T extends BaseSensor>
{

    /**
     * Called when the given sensor event occurs and data has been updated.
     *
     * @param sensor updated sensor
     */
    void notifySensorUpdate(T sensor);
}
