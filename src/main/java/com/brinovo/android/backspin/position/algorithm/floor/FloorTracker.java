package com.brinovo.android.backspin.position.algorithm.floor;

import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.List;

/**
 * A floor tracker can track if floor changes are valid or not. The {@link SensorFloorTracker} implementation uses the
 * altitude sensor to validate floor changes.
 */
@Deprecated
public interface FloorTracker {

    /**
     * Algorithm to estimate the currently most plausible floor.
     *
     * @param encounteredBeacons List of all beacons from all floors that were encountered.
     * @param possibleFloor      Experimental floor decided by estimator (met by the floor tracker).
     * @return Reviewed floor id.
     */
    Integer track(List<BeaconScanResult> encounteredBeacons, Integer possibleFloor);

    /**
     * Initializes the algorithm with sensors if necessary.
     */
    void start();

    /**
     * Uninitializes the algorithm with sensors if necessary.
     */
    void stop();
}
