/*
 * Smooths positions by taking a weighted average of the newest raw position and earlier returned
 * estimates. Later entries weigh more, both by list index and by time since the oldest kept entry.
 * The average is appended to the history, so each result feeds into the next call.
 */
package com.brinovo.android.backspin.position.algorithm.smoothing;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public final class WeightedAveragePositionEstimator implements PositionEstimator
{
    private int windowSize;
    private List<TimedPosition> history;

    public WeightedAveragePositionEstimator(int windowSize)
    {
        this.history = new ArrayList<>();
        this.windowSize = windowSize;
    }

    @Override
    public final LatLng estimate(long timestamp, LatLng newestPosition)
    {
        // Trimming happens before the new result is added, so history may hold windowSize + 1
        // entries between calls. A smaller value from setWindowSize takes effect at the next call.
        while (history.size() > windowSize) {
            history.remove(0);
        }
        Logger.Position.d("calculate weighted average over " + history.size() + " positions");

        // With an empty history the sum has a single term, so the result equals newestPosition as
        // long as its weight is nonzero.
        long historyStartTimestamp = history.size() == 0 ? timestamp : history.get(0).getTimestamp();
        double latitude = 0;
        double longitude = 0;
        double divisor = 0;
        // Index history.size() stands for the newest raw position. Example: with two stored
        // entries the index weights are 1, 1.5 and 2.25, the last belonging to the newest
        // position.
        for (int i = history.size(); i >= 0; i--) {
            TimedPosition historyEntry;
            if (i == history.size()) {
                historyEntry = new TimedPosition(newestPosition, timestamp);
            } else {
                historyEntry = history.get(i);
            }
            double timeWeight = DateUtil.getTimeSpanBetweenTimestamps(historyStartTimestamp, historyEntry.getTimestamp()) + 1;
            double indexWeight = Math.pow(1.5, i);
            double weight = timeWeight * indexWeight;

            latitude += historyEntry.getPosition().getLatitude() * weight;
            longitude += historyEntry.getPosition().getLongitude() * weight;
            divisor += weight;
        }
        LatLng weightedAverage = new LatLng(latitude / divisor, longitude / divisor);
        history.add(new TimedPosition(weightedAverage, timestamp));
        return weightedAverage;
    }

    public final void setWindowSize(int windowSize)
    {
        this.windowSize = windowSize;
    }
}
