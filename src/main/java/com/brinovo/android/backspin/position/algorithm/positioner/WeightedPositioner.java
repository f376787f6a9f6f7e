package com.brinovo.android.backspin.position.algorithm.positioner;

import android.support.annotation.NonNull;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.List;

/**
 * Calculates the position based on a weighted average where beacons with better signal strength (RSSI value) have a
 * stronger impact on the position calculation (more weight) than beacons more far away (with less RSSI value, hence
 * less weight).
 */
public final class WeightedPositioner extends BasePositioner {

    /**
     * Beacons are passed to weightedAverage already sorted by BasePositioner, as that method
     * requires.
     */
    public WeightedPositioner(boolean useAllBeaconsFromAllFloors, int topCount) {
        super(useAllBeaconsFromAllFloors, topCount);
    }

    @Override
    protected final LatLng estimate(List<BeaconScanResult> topCountRelevantBeacons) {
        Logger.Position.d("calculating position with weighted average");
        return weightedAverage(topCountRelevantBeacons);
    }

    /**
     * Calculates weighted average of the positions of beacons with corresponding wheight.
     *
     * @param beaconDistances List of sorted beacons with beacons having best RSSI value at the beginning (position 0).
     */
    @NonNull
    public static LatLng weightedAverage(List<BeaconScanResult> beaconDistances) {
        // calculate weighted position
        double firstRssi = beaconDistances.get(0).getEstimatedRssi();
        double lastRssi = beaconDistances.get(beaconDistances.size() - 1).getEstimatedRssi();
        // Each weight works out to 1 + (lastRssi - rssi) / firstRssi, so the weakest beacon always
        // gets weight 1.
        double factor = 1 + lastRssi / firstRssi;

        float weightSum = 0;
        double lat = 0;
        double lng = 0;

        for (BeaconScanResult beaconDistance : beaconDistances) {
            // For example, with first -50 and last -80 the factor is 2.6; the first beacon gets
            // weight 1.6 and the last gets 1.0.
            double currentWeight = factor - beaconDistance.getEstimatedRssi() / firstRssi;
            lat += beaconDistance.getBeacon().getLatitude() * currentWeight;
            lng += beaconDistance.getBeacon().getLongitude() * currentWeight;
            weightSum += currentWeight;
        }

        lat = lat / weightSum;
        lng = lng / weightSum;

        return new LatLng(lat, lng);
    }
}
