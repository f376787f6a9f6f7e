/*
 * Throttles location updates with a threshold fixed at construction: a level change, or every
 * threshold-th call, passes and resets the count.
 */
package com.brinovo.android.backspin.position.algorithm.throttling;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;

public final class FixedLocationGate implements LocationUpdateGate
{
    private final int threshold;
    private int count;
    private IndoorLocation lastLocation;

    public FixedLocationGate(int threshold)
    {
        this.threshold = threshold;
    }

    @Override
    public final boolean shouldUpdate(IndoorLocation location)
    {
        count++;
        // On the first call lastLocation is null, so only the count decides.
        if (lastLocation != null && location.getLevel() != lastLocation.getLevel()) {
            // always update if the level was changed
            count = 0;
            lastLocation = location;
            return true;
        } else {
            if (count < threshold) {
                return false;
            } else {
                count = 0;
                lastLocation = location;
                return true;
            }
        }
    }
}
