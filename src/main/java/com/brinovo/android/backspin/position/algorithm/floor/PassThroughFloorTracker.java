/*
 * Satisfies the floor tracker contract without filtering: track returns the proposed floor as it
 * is, and start and stop do nothing because no sensors are held.
 */
package com.brinovo.android.backspin.position.algorithm.floor;

import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.List;

/**
 * A floor tracker which returns the possible floor unchanged.
 */
public final class PassThroughFloorTracker implements FloorTracker {

    @Override
    public final Integer track(List<BeaconScanResult> encounteredBeacons, Integer possibleFloor) {
        return possibleFloor;
    }

    @Override
    public final void start() {
    }

    @Override
    public final void stop() {
    }
}
