/*
 * Contract for smoothing a stream of timestamped positions into one estimate.
 */
package com.brinovo.android.backspin.position.algorithm.smoothing;

import com.brinovo.android.backspin.common.model.position.LatLng;

public interface PositionEstimator
{
    LatLng estimate(long timestamp, LatLng newestPosition);
}
