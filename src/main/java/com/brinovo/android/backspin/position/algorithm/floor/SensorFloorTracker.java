package com.brinovo.android.backspin.position.algorithm.floor;

import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;
import com.brinovo.android.backspin.sensor.SensorModule;
import com.brinovo.android.backspin.sensor.abstracts.SensorReader;
import com.brinovo.android.backspin.sensor.implementations.AltitudeSensor;

import java.util.List;

/**
 * Uses changes in air pressure to validate a floor change.
 */
public final class SensorFloorTracker implements FloorTracker, SensorReader<AltitudeSensor> {

    /**
     * Holds the floor returned by the previous call; it is null until the first call, and while
     * null no change is held back.
     */
    private Integer lastFloor;

    /**
     * How many times a floor change has been detected in a row.
     */
    private int changeCount;

    private AltitudeSensor altitudeSensor;

    /**
     * Whether a floor change is currently pending or not.
     */
    private boolean floorChanging = false;

    /**
     * Uses the {@link AltitudeSensor} to decide if a floor change is actually valid.
     *
     * @param encounteredBeacons List of encountered beacons from all floors.
     * @param possibleFloor      Possible new floor.
     */
    @Override
    public final Integer track(List<BeaconScanResult> encounteredBeacons, Integer possibleFloor) {
        Integer result;
        // A pending change holds the old floor until the sensor reports a change, the estimate
        // returns to the old floor, or the hold limit is reached.
        if (floorChanging) {
            // lastFloor is non-null here because floorChanging is only set when lastFloor was
            // non-null; at most three consecutive calls return the old floor before a change is
            // accepted.
            if (!floorChangeDetected() && !lastFloor.equals(possibleFloor) && changeCount < 3) {
                // no air pressure change yet, stay on the previous floor
                result = lastFloor;
                changeCount++;
            } else {
                // floor change accepted
                floorChanging = false;
                changeCount = 0;
                result = possibleFloor;
            }
        } else {
            if (lastFloor != null && !lastFloor.equals(possibleFloor) && !floorChangeDetected()) {
                // next floor detected but no air pressure change so far
                changeCount++;
                floorChanging = true;
                result = lastFloor;
            } else {
                // no floor change detected either by altitude sensor nor rssi algo
                result = possibleFloor;
            }
        }

        // sanity check if any encountered beacon belongs to the floor, otherwise keep the possible floor
        boolean bestBeaconFilter = true;
        for (BeaconScanResult beaconResult : encounteredBeacons) {
            if (beaconResult.getBeacon().getLevelNumber() == result) {
                bestBeaconFilter = false;
                break;
            }
        }
        if (!bestBeaconFilter) {
            possibleFloor = result;
        }
        // The next call compares against the floor actually returned, not the raw estimate.
        lastFloor = possibleFloor;
        return possibleFloor;
    }

    @Override
    public final void start() {
        // Must run before track, because floorChangeDetected reads this sensor unless a faked
        // snapshot is present.
        altitudeSensor = SensorModule.getInstance().registerReader(this);
    }

    @Override
    public final void stop() {
        SensorModule.getInstance().unregisterReader(this);
    }

    /**
     * Returns whether a floor change is possible, taken from the faked scan snapshot if present, else from the {@link AltitudeSensor}.
     */
    private boolean floorChangeDetected() {
        // A faked scan snapshot takes precedence over the real sensor.
        if (ScanModule.getInstance().getScanEntryFaker() != null && ScanModule.getInstance().getScanEntryFaker().getCurrentSnapshot() != null) {
            return ScanModule.getInstance().getScanEntryFaker().getCurrentSnapshot().isFloorChanged();
        } else {
            return altitudeSensor.isFloorChangePossible();
        }
    }

}
