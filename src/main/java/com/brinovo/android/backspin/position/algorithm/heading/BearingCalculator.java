/*
 * Contract for deriving an optional bearing from a timed position and a step-detection flag.
 */
package com.brinovo.android.backspin.position.algorithm.heading;

import com.brinovo.android.backspin.common.model.position.LatLng;

public interface BearingCalculator {

    Double calculate(long timestamp, LatLng position, boolean stepDetected);
}
