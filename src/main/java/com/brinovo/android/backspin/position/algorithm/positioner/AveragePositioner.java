/*
 * Estimates a position as the unweighted mean of the coordinates of the beacons it is given. Floor
 * filtering, sorting and the single-beacon shortcut happen in BasePositioner before estimate is
 * called.
 */
package com.brinovo.android.backspin.position.algorithm.positioner;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.List;

/**
 * Calculates the position with plain average calculation (even weight for all nearby beacons).
 */
public final class AveragePositioner extends BasePositioner {

    public AveragePositioner(boolean useAllBeaconsFromAllFloors, int topCount) {
        super(useAllBeaconsFromAllFloors, topCount);
    }

    @Override
    protected final LatLng estimate(List<BeaconScanResult> topCountRelevantBeacons) {
        Logger.Position.v("calculating position with plain average");

        double sum_lat = 0;
        double sum_lng = 0;
        int count = 0;
        for (BeaconScanResult result : topCountRelevantBeacons) {
            sum_lat += result.getBeacon().getLatitude();
            sum_lng += result.getBeacon().getLongitude();
            count++;
        }

        // Example: beacons at (1, 2) and (3, 4) give (2, 3). An empty list leaves count at 0, so
        // both divisions yield NaN.
        return new LatLng(sum_lat / count, sum_lng / count);
    }
}
