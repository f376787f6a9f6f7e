/*
 * Holds positions in place while they stay within radius of the last accepted position. The first
 * call is accepted, closer positions return the old anchor, and farther ones become the new
 * anchor.
 */
package com.brinovo.android.backspin.position.algorithm.adaptive;

import com.brinovo.android.backspin.common.model.position.LatLng;

public final class SmartRadiusFilter
{
    private LatLng lastPosition;
    private double radius = 0.0;

    public final LatLng filter(LatLng position)
    {
        if (lastPosition == null)
        {
            lastPosition = position;
            return position;
        }

        double distance = lastPosition.distanceTo(position);

        // The anchor only moves on acceptance, so slow drift builds up until it crosses the
        // radius.
        if (distance < radius)
        {
            return lastPosition;
        }
        else
        {
            this.lastPosition = position;
            return position;
        }
    }

    public final void setRadius(double radius)
    {
        this.radius = radius;
    }
}
