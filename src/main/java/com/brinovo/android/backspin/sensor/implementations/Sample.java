/*
 * Holds a timestamp and a float value fixed at construction; AltitudeSensor fills it with
 * millisecond times and relative altitudes for its history.
 */
package com.brinovo.android.backspin.sensor.implementations;

public class Sample {
    private long timestamp;
    private float value;

    public Sample(long timestamp, float value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
