/*
 * Smooths a stream of positions with a one-dimensional Kalman filter that keeps one shared
 * variance for both latitude and longitude. The first call seeds the estimate from its own
 * measurement. Each later call grows the variance by the elapsed time, then blends the new reading
 * into the estimate using the resulting gain.
 */
package com.brinovo.android.backspin.position.algorithm.filter;

import com.brinovo.android.backspin.common.model.position.LatLng;

public final class KalmanPositionFilter implements SmoothingPositionFilter {

    private long lastTimestamp;
    private double filteredLat;
    private double filteredLng;
    private double processNoise;
    private double variance;

    public KalmanPositionFilter(double processNoise) {
        this.processNoise = 2 * processNoise;
        // A negative variance marks the filter as unseeded; the first filter call replaces it with
        // the squared accuracy.
        this.variance = -1;
    }

    @Override
    public final LatLng filter(long currentTimestamp, LatLng currentPosition, double accuracy) {
        if (variance < 0) {
            // initialize values
            lastTimestamp = currentTimestamp;
            filteredLat = currentPosition.getLatitude();
            filteredLng = currentPosition.getLongitude();
            variance = accuracy * accuracy;
        }

        // calculate new values for position
        if (accuracy < 1) {
            accuracy = 1;
        }
        long timestampSpan = currentTimestamp - lastTimestamp;
        if (timestampSpan > 0) {
            // Variance grows with elapsed milliseconds scaled to seconds. With processNoise 1
            // (stored as 2), 500 ms adds 500*2*2/1000 = 2; a non-increasing timestamp adds
            // nothing.
            variance += timestampSpan * processNoise * processNoise / 1000;
            lastTimestamp = currentTimestamp;
        }
        // Example: variance 4 and accuracy 2 give gain 4/(4+4) = 0.5, which moves the estimate
        // halfway toward the reading.
        double kalmanGain = variance / (variance + accuracy * accuracy);
        filteredLat += kalmanGain * (currentPosition.getLatitude() - filteredLat);
        filteredLng += kalmanGain * (currentPosition.getLongitude() - filteredLng);
        variance = (1 - kalmanGain) * variance;

        // return filtered position
        return new LatLng(filteredLat, filteredLng);
    }
}
