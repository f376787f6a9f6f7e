/*
 * Contract for turning a timestamped position into a possibly adjusted position.
 */
package com.brinovo.android.backspin.position.algorithm.filter;

import com.brinovo.android.backspin.common.model.position.LatLng;

public interface PositionFilter
{
    public LatLng filter(long timestamp, LatLng position);
}
