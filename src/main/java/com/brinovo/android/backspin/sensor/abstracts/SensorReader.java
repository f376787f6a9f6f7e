package com.brinovo.android.backspin.sensor.abstracts;

/**
 * Marker interface for readers of a specific sensor. The type argument determines
 * for which sensor the reader is registered; registering a reader keeps the sensor measuring.
 *
 * @param <T> SensorType of sensor to read
 */
public interface SensorReader<T extends BaseSensor>
{
    // empty interface
}
