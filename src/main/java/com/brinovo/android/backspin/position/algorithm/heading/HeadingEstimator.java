package com.brinovo.android.backspin.position.algorithm.heading;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.DoubleUtil;
import com.brinovo.android.backspin.common.utils.MapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps an 8000 ms window of positions and derives the walking direction from the shift between
 * the average position of the older half and the average of the newer half.
 */
public final class HeadingEstimator implements BearingCalculator {

    private static final long HEADING_ESTIMATE_PERIOD = 8000L;
    private static final long HEADING_ESTIMATE_HALF_PERIOD = HEADING_ESTIMATE_PERIOD / 2L;

    private static final double SPEED_THRESHOLD_METERS_PER_SECOND = 2.4D;

    /**
     * Samples in a recent time frame (corresponding to {@link #HEADING_ESTIMATE_PERIOD}).
     * Samples older than the full period are removed.
     */
    private List<Sample> samples = new ArrayList<>();

    /**
     * Estimates the heading of the walking direction by comparing the average position of the older half
     * ({@link #HEADING_ESTIMATE_HALF_PERIOD}) of the sampled positions with the average position of the newer half.
     *
     * @param timestamp       Timestamp of detected reading, in UTC.
     * @param currentPosition Current {@link LatLng} position.
     * @param stepDetected    Whether a step was detected the last time.
     * @return Estimated heading for the last timeframe of {@link #HEADING_ESTIMATE_PERIOD} length. Can be <code>null</code> if no major movemnet has been detected or no step was detected.
     */
    @Override
    public final Double calculate(final long timestamp, LatLng currentPosition, boolean stepDetected) {

        // Iterates over a copy because removing from the list it is iterating would throw a
        // ConcurrentModificationException.
        for (Sample sample : (new ArrayList<>(samples))) {
            // A sample exactly 8000 ms old is kept; only strictly older samples are dropped.
            if (timestamp - sample.timestamp() > HEADING_ESTIMATE_PERIOD) {
                samples.remove(sample);
            }
        }
        // The current sample is added before averaging and always falls into the newer half, so
        // that half never has a count of zero.
        samples.add(new Sample(currentPosition, timestamp));

        Double estimate = null;
        if (stepDetected) {

            double firstLatSum = 0D;
            double firstLngSum = 0D;
            double firstLatLngCount = 0D;

            double lastLatSum = 0D;
            double lastLngSum = 0D;
            double lastLatLngCount = 0D;

            for (Sample sample : samples) {
                // The split point is 4000 ms before the current timestamp; for example, at t=10000
                // the samples before 6000 form the older half.
                if (sample.timestamp() < timestamp - HEADING_ESTIMATE_HALF_PERIOD) {
                    firstLatSum += sample.latitude();
                    firstLngSum += sample.longitude();
                    firstLatLngCount++;
                } else {
                    lastLatSum += sample.latitude();
                    lastLngSum += sample.longitude();
                    lastLatLngCount++;
                }
            }

            // With no sample in the older half, the count is 0 and both averages are NaN.
            LatLng firstPosition = new LatLng(firstLatSum / firstLatLngCount, firstLngSum / firstLatLngCount);
            LatLng lastPosition = new LatLng(lastLatSum / lastLatLngCount, lastLngSum / lastLatLngCount);

            // calculate distance from first average to last average position as indicator of a person is moving (or not)
            double movedDistance = MapUtil.distanceBetweenLatLng(firstPosition, lastPosition);
            Logger.DebugVisualizer.post("movement_speed", String.valueOf(DoubleUtil.round(movedDistance, 2)));
            // This threshold is compared directly with the distance between the two half averages.
            if (movedDistance >= SPEED_THRESHOLD_METERS_PER_SECOND) {
                double bearing = MapUtil.getBearingBetweenLatLng(firstPosition, lastPosition);
                // Moves a negative bearing into the range 0 to 360; for example, -30 becomes 330.
                if (bearing < 0) {
                    bearing += 360D;
                }
                Logger.DebugVisualizer.post("movement_direction", String.valueOf(DoubleUtil.round(bearing, 2)));

                estimate = bearing;
            } else {
                Logger.DebugVisualizer.post("movement_direction", "none");
            }
        }

        return estimate;
    }

    /**
     * Position with the timestamp it was recorded at; both fields are only read after
     * construction.
     */
    private final class Sample {
        private LatLng position;
        private long timestamp;

        public Sample(LatLng position, long timestamp) {
            this.position = position;
            this.timestamp = timestamp;
        }

        public final long timestamp() {
            return timestamp;
        }

        public final double latitude() {
            return position.getLatitude();
        }

        public final double longitude() {
            return position.getLongitude();
        }
    }

}
