/*
 * Describes how a score window from start to end maps onto an integer output range from from to
 * to; AdaptiveParameters reads its progress, interpolator and bounds to compute each value.
 */
package com.brinovo.android.backspin.position.algorithm.adaptive;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.io.Serializable;

public final class InterpolationRange implements Serializable
{
    private int from;
    private int to;
    private double start;
    private double end;

    /**
     * Left out of serialization; getInterpolator recreates a LinearInterpolator whenever this is
     * null, including after deserialization.
     */
    private transient Interpolator interpolator;

    public InterpolationRange(int from, int to, double start, double end)
    {
        this.from = from;
        this.to = to;
        this.start = start;
        this.end = end;
    }

    public final int getFrom()
    {
        return from;
    }

    public final int getTo()
    {
        return to;
    }

    /**
     * Clamps to 0 below start and 1 above end, otherwise linear: start 10, end 30, score 20 gives
     * 0.5.
     */
    public final double getProgress(double score)
    {
        if (score < start)
        {
            return 0.0;
        }

        if (score > end)
        {
            return 1.0;
        }

        double scoreSpan = end - start;
        double scoreProgress = score - start;

        return scoreProgress / scoreSpan;
    }

    public final Interpolator getInterpolator()
    {
        if (interpolator != null)
        {
            return interpolator;
        }

        interpolator = new LinearInterpolator();
        return interpolator;
    }
}
