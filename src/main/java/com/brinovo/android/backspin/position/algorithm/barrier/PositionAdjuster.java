/*
 * Contract for correcting a raw position on a given level.
 */
package com.brinovo.android.backspin.position.algorithm.barrier;

import com.brinovo.android.backspin.common.model.position.LatLng;

public interface PositionAdjuster
{
    LatLng adjust(LatLng position, int level);
}
