package com.brinovo.android.backspin.position.algorithm.positioner;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.List;

/**
 * Takes the full scan list and the estimated floor; whether other floors are used depends on the
 * implementation's settings.
 */
public interface Positioner {

    /**
     * Tries to estimate a position based on a list of beacons encountered nearby. All beacons might not be on the same floor, depending on the positioner's settings.
     *
     * @param beacons        List of all beacons encountered with their signal strength.
     * @param currentFloorId Estimated current floor id.
     * @return Estimated position based on the encountered beacons.
     */
    LatLng position(List<BeaconScanResult> beacons, int currentFloorId);
}
