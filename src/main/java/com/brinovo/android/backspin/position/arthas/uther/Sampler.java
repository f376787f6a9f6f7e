package com.brinovo.android.backspin.position.arthas.uther;

/**
 * Implementations may keep state between calls, so each call counts as one event whether or not
 * its result is used.
 */
public interface Sampler {

    /**
     * Decides if the current event should be sampled.
     *
     * @return True if the event should be sampled; otherwise False.
     */
    boolean shouldSample();
}
