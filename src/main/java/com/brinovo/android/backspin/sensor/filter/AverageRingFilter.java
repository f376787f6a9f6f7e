/*
 * Averages a sliding window of values that wrap around at range, such as angles. When the window's
 * spread exceeds half the range, samples below the plain mean are lifted by range before
 * averaging, so a cluster straddling the wrap point is not averaged toward the middle.
 */
package com.brinovo.android.backspin.sensor.filter;

import java.util.LinkedList;

public class AverageRingFilter {

    private final int windowSize;
    private LinkedList<Float> values;
    private float range;
    private float halfRange;

    public AverageRingFilter(int windowSize, float range) {
        this.windowSize = windowSize <= 0 ? 1 : windowSize;
        this.values = new LinkedList<>();
        this.range = range;
        this.halfRange = range / 2.0f;
    }

    public float addNewValue(float newValue) {
        float min = range;
        float max = 0.0F;
        values.add(newValue);

        if(values.size() > windowSize) {
            values.remove();
        }

        float sum = 0.0f;
        for(float f: values) {
            sum += f;

            if(f < min)
                min = f;

            if(f > max)
                max = f;
        }

        float average = sum / values.size();

        // With range 2π, samples 0.1 and 6.2 spread 6.1 > π; the plain mean 3.15 becomes (6.383 +
        // 6.2) / 2 = 6.292, which is folded to about 0.008.
        if(max - min > halfRange) {
            float newSum = 0.0F;
            for(float f: values) {
                // Samples below the plain average are shifted up by range so that the window
                // becomes contiguous; the result is folded back into [0, range) below.
                if(f < average)
                    newSum += range + f;
                else
                    newSum += f;
            }

            average = newSum / values.size();
            if(average >= range)
                average -= range;
        }

        return average;
    }
}
