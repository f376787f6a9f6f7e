/*
 * Caps how far each new position may move from the previously returned one, using a speed and the
 * time between timestamps. Accepted positions reset the adaptive state. Rejected ones are moved
 * along the bearing to the allowed distance and stored as the new reference. After three or more
 * consecutive rejections the speed limit can be raised to the running average.
 */
package com.brinovo.android.backspin.position.algorithm.filter;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.DateUtil;
import com.brinovo.android.backspin.common.utils.MapUtil;

import java.util.concurrent.TimeUnit;

public final class DistanceLimitedPositionFilter implements PositionFilter
{
    private double baseMaxSpeed;
    private int distanceFilterCounter;
    private double averageDifference;
    private double maxSpeed;
    private LatLng lastPosition;
    private long lastTimestamp;

    private final static long MAX_HISTORY_AGE_MS = TimeUnit.SECONDS.toMillis(15);

    public DistanceLimitedPositionFilter(double maxSpeed)
    {
        this.baseMaxSpeed = maxSpeed;
        this.maxSpeed = baseMaxSpeed;
    }

    /**
     * Limits the movement from the last position to maxSpeed * elapsed seconds; after repeated larger jumps the
     * allowed speed is adapted. The filter is skipped when the last position is older than MAX_HISTORY_AGE_MS.
     */
    @Override
    public final LatLng filter(long timestamp, LatLng position)
    {
        // History age is measured against the current clock, while the allowed distance below uses
        // the gap between the stored and the new timestamp.
        boolean hasHistory = lastPosition != null && DateUtil.getTimeSpanBetweenTimestampAndNow(this.lastTimestamp) < MAX_HISTORY_AGE_MS;

        if (!hasHistory)
        {
            updateLastPosition(position, timestamp);
            Logger.Position.d("skipping distance filter because there is no history data available or the last position is older then " + MAX_HISTORY_AGE_MS + "ms");
            return position;
        }

        double distance = position.distanceTo(lastPosition);
        // Example: a base speed of 2 m/s and 1.5 s between timestamps allow 3 m.
        double timeSpanSeconds = DateUtil.getTimeSpanBetweenTimestamps(this.lastTimestamp, timestamp) / 1000.0;

        Logger.Position.d("new position is " + distance + "m away from the previous one; " + timeSpanSeconds + "s passed since then");

        if (distance <= maxSpeed * timeSpanSeconds)
        {
            // Stores a copy, then resets the counter, the average and the speed limit so the next
            // jump is judged against the base speed again.
            updateLastPosition(new LatLng(position.getLatitude(), position.getLongitude()), timestamp);
            this.distanceFilterCounter = 0;
            this.averageDifference = 0.0;
            this.maxSpeed = baseMaxSpeed;
            Logger.Position.d("distance is smaller than " + (maxSpeed * timeSpanSeconds) + "m; (" + maxSpeed + "m/s); returning the filters input position");

            return position;
        }
        else
        {
            distanceFilterCounter += 1;
            // With three 20 m rejections this gives 20, then (20 + 20) / 2 = 20, then (20 + 20) /
            // 3 ≈ 13.3.
            averageDifference = (averageDifference + distance) / distanceFilterCounter;

            Logger.Position.d("distanceFilterCounter: " + distanceFilterCounter + "; averageDifference: " + averageDifference);

            // With a base of 2 m/s the average must exceed 3 before the limit adapts, and the
            // average is then assigned directly as the new speed.
            if (distanceFilterCounter >= 3 && averageDifference > baseMaxSpeed * 1.5)
            {
                this.maxSpeed = averageDifference;
                Logger.Position.d("adapting sensible distance filter to " + maxSpeed + "m/s");
            }

            double filteredDistance = maxSpeed * timeSpanSeconds;

            double bearing = MapUtil.getBearingBetweenLatLng(lastPosition, position);

            Logger.Position.d("calculating filtered position with bearing= " + bearing + "; distance= " + filteredDistance);

            // With 3 m allowed and the new point 10 m away, the result lies 3 m from the last
            // position in its direction and becomes the reference for the next call.
            LatLng filteredPosition = MapUtil.computeOffset(lastPosition, bearing, filteredDistance);

            updateLastPosition(filteredPosition, timestamp);

            return filteredPosition;
        }
    }

    private void updateLastPosition(LatLng position, long timestamp)
    {
        this.lastPosition = position;
        this.lastTimestamp = timestamp;
    }
}
