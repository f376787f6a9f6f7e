/*
 * Contract for turning beacon scan results on one level into a position, falling back to a
 * supplied default.
 */
package com.brinovo.android.backspin.position.algorithm.lateration;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.List;

public interface PositionCalculator
{
    LatLng calculate(List<BeaconScanResult> scanResults, int level, LatLng defaultLocation);
}
