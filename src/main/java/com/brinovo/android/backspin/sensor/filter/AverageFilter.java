/*
 * Keeps a sliding window of the latest float samples and returns their arithmetic mean after each
 * add, so early calls average fewer values; window sizes of zero or less become one.
 */
package com.brinovo.android.backspin.sensor.filter;

import java.util.LinkedList;

public class AverageFilter {

    private final int windowSize;
    private LinkedList<Float> values;

    public AverageFilter(int windowSize) {
        this.windowSize = windowSize <= 0 ? 1 : windowSize;
        this.values = new LinkedList<>();
    }

    public float addNewValue(float newValue) {
        values.add(newValue);

        if(values.size() > windowSize) {
            values.remove();
        }

        float sum = 0.0f;
        for(float f: values) {
            sum += f;
        }

        return sum / values.size();
    }
}
