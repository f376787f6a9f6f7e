/*
 * Pairs a position with its timestamp as one entry of the smoothing history; both fields are set
 * only in the constructor.
 */
package com.brinovo.android.backspin.position.algorithm.smoothing;

import com.brinovo.android.backspin.common.model.position.LatLng;

public final class TimedPosition
{
    private LatLng position;
    private long timestamp;

    public TimedPosition(LatLng position, long timestamp)
    {
        this.position = position;
        this.timestamp = timestamp;
    }

    public final LatLng getPosition()
    {
        return position;
    }

    public final long getTimestamp()
    {
        return timestamp;
    }
}
