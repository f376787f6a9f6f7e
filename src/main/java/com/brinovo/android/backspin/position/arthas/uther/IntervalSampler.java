package com.brinovo.android.backspin.position.arthas.uther;

/**
 * Sampling is performed based on a fixed interval.
 *
 * <p>
 *     This allows us to reduce overall calls and tick only at every accumulated Nth event.
 * </p>
 */
public final class IntervalSampler implements Sampler {

    /**
     * Number of calls per sample. With 1 or less, every call samples because count is already at
     * least 1 after incrementing.
     */
    private final int interval;
    /**
     * Calls since the last sample. It resets to 0 on each sample, so it stays within [0,
     * interval].
     */
    private int count;

    public IntervalSampler(int interval) {
        this.interval = interval;
    }

    @Override
    public final boolean shouldSample() {
        count++;

        if (count < interval) {
            return false;
        }

        // Reset before returning so the next sample needs a full interval of calls again.
        count = 0;

        return true;
    }
}
