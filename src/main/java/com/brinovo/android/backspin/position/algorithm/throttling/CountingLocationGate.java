/*
 * Throttles location updates: shouldUpdate lets every threshold-th call through. It also lets a
 * call through at once when the level differs from the last location it passed. Each pass resets
 * the count and remembers that location.
 */
package com.brinovo.android.backspin.position.algorithm.throttling;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;

public final class CountingLocationGate implements LocationUpdateGate
{
    private int threshold;
    private int count;
    private IndoorLocation lastLocation;

    public CountingLocationGate(int threshold)
    {
        this.threshold = threshold;
    }

    @Override
    public final boolean shouldUpdate(IndoorLocation location)
    {
        count++;
        if (lastLocation != null && location.getLevel() != lastLocation.getLevel()) {
            // always update if the level was changed
            count = 0;
            lastLocation = location;
            return true;
        } else {
            // Example: threshold 3 gives false, false, true; a threshold of 1 or less passes every
            // call.
            if (count < threshold) {
                return false;
            } else {
                count = 0;
                lastLocation = location;
                return true;
            }
        }
    }

    /**
     * Takes effect at the next comparison; the running count is kept.
     */
    public final void setThreshold(int threshold)
    {
        this.threshold = threshold;
    }
}
