/*
 * Maps a single motion score onto five tunable settings: publish threshold, position window size,
 * RSSI history size, beacon timeout and smart radius, each through its own InterpolationRange.
 * Every apply method computes an integer with the shared interpolate helper, pushes it into the
 * given component's setter and posts it to the debug visualizer. Callers pass the same score to
 * each method they want refreshed. The ranges are fixed at construction; only the target objects
 * vary per call.
 */
package com.brinovo.android.backspin.position.algorithm.adaptive;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.scan.config.ScanConfigInternal;

public final class AdaptiveParameters
{
    private InterpolationRange publishIntervalRange;
    private InterpolationRange positionHistoryRange;
    private InterpolationRange rssiHistoryRange;
    private InterpolationRange beaconTimeoutRange;
    private InterpolationRange smartRadiusRange;

    public AdaptiveParameters(
            InterpolationRange publishIntervalRange,
            InterpolationRange positionHistoryRange,
            InterpolationRange rssiHistoryRange,
            InterpolationRange beaconTimeoutRange,
            InterpolationRange smartRadiusRange)
    {
        this.publishIntervalRange = publishIntervalRange;
        this.positionHistoryRange = positionHistoryRange;
        this.rssiHistoryRange = rssiHistoryRange;
        this.beaconTimeoutRange = beaconTimeoutRange;
        this.smartRadiusRange = smartRadiusRange;
    }

    public final void applyPublishInterval(com.brinovo.android.backspin.position.algorithm.throttling.CountingLocationGate publishInterval, double motionScore)
    {
        int interpolated = interpolate(publishIntervalRange, motionScore);
        publishInterval.setThreshold(interpolated);

        Logger.DebugVisualizer.post("publish_interval", String.valueOf(interpolated));
    }

    public final void applyPositionHistorySize(com.brinovo.android.backspin.position.algorithm.smoothing.WeightedAveragePositionEstimator positionHistory, double motionScore)
    {
        int interpolated = interpolate(positionHistoryRange, motionScore);
        positionHistory.setWindowSize(interpolated);

        Logger.DebugVisualizer.post("position_history_size", String.valueOf(interpolated));
    }

    public final void applyRssiHistorySize(ScanConfigInternal scanConfigInternal, double motionScore)
    {
        int interpolated = interpolate(rssiHistoryRange, motionScore);
        scanConfigInternal.setRssiEstimationHistorySize(interpolated);

        Logger.DebugVisualizer.post("rssi_history_size", String.valueOf(interpolated));
    }

    public final void applyBeaconTimeout(ScanConfigInternal scanConfigInternal, double motionScore)
    {
        final int interpolated = interpolate(beaconTimeoutRange, motionScore);
        scanConfigInternal.setBeaconTimeout(interpolated);

        Logger.DebugVisualizer.post("beacon_timeout", String.valueOf(interpolated));
    }

    public final void applySmartRadius(SmartRadiusFilter smartRadiusFilter, double motionScore)
    {
        final int interpolated = interpolate(smartRadiusRange, motionScore);
        smartRadiusFilter.setRadius(interpolated);

        Logger.DebugVisualizer.post("smart_radius", String.valueOf(interpolated));
    }

    /**
     * Turns the score into an integer between from and to. getProgress clamps it to a 0..1
     * fraction, the range's interpolator reshapes that fraction, and the result scales the span.
     * Example with from 1000, to 5000, start 0, end 100 and the default linear interpolator: score
     * 25 gives progress 0.25, then 1000 + 4000 * 0.25 = 2000.
     */
    private static int interpolate(InterpolationRange interpolationRange, double motionScore)
    {
        double input = interpolationRange.getProgress(motionScore);
        float value = interpolationRange.getInterpolator().getInterpolation((float) input);
        // If to is below from the span is negative, so a rising score lowers the result.
        int spanOfRange = interpolationRange.getTo() - interpolationRange.getFrom();

        // The sum is a float, so Math.round(float) yields an int directly and halves round up.
        return Math.round(interpolationRange.getFrom() + spanOfRange * value);
    }
}
