package com.brinovo.android.backspin.position.algorithm.filter;

import com.brinovo.android.backspin.common.model.position.LatLng;

/**
 * Implementations may keep state across calls; the Kalman implementation smooths each position
 * against all earlier ones.
 */
public interface SmoothingPositionFilter {

    /**
     * Filters the given position so that an accurate physically plausible position is returned.
     * @param timestamp - timestamp of position's current measure (given in UTC milliseconds)
     * @param position - current position
     * @param accuracy - accuracy of position in meters
     * @return filtered position
     */
    LatLng filter(long timestamp, LatLng position, double accuracy);

}
