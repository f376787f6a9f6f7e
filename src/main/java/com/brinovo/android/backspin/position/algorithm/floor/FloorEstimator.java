package com.brinovo.android.backspin.position.algorithm.floor;

import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.List;

/**
 * Estimates the current floor from beacon scan results.
 */
public interface FloorEstimator {

    /**
     * Algorithm to estimate the most plausible current floor.
     * @param timestamp -- timestamp where floor was estimated (in UTC)
     * @param beaconResults -- all beacon results
     * @return estimated current floor id
     */
    Integer estimateFloor(long timestamp, List<BeaconScanResult> beaconResults);
}
