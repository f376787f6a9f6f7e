/*
 * Contract for scoring position accuracy from a list of beacon scan results and one level number.
 */
package com.brinovo.android.backspin.position.algorithm.accuracy;

import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.List;

public interface AccuracyCalculator
{
    public double calculate(List<BeaconScanResult> beaconScanResults, int levelNumber);
}
