package com.brinovo.android.backspin.position.algorithm.accuracy;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.utils.DoubleUtil;
import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;
import com.brinovo.android.backspin.scan.util.DistanceCalculator;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Calculates the accuracy of your position by looking at the top beacons of the given level, ordered by their
 * estimated RSSI.
 *
 * For each of the top beacons:
 *
 * 1. You calculate the estimated distance from the latest RSSI
 * 2. You calculate the estimated distance from the estimated RSSI (don't mistake this with the latest RSSI)
 * 3. You add the difference, the accuracy is the sum of the differences
 */
public final class TopBeaconsAccuracyCalculator implements AccuracyCalculator
{
    private int beaconCount;

    public TopBeaconsAccuracyCalculator(int beaconCount)
    {
        this.beaconCount = beaconCount;
    }

    @Override
    public final double calculate(List<BeaconScanResult> beaconScanResults, int levelNumber)
    {
        // Only beacons on the requested level count; if none match, the loop below never runs and
        // the result is 0.0.
        final List<BeaconScanResult> currentBeaconsOrdered = new LinkedList<BeaconScanResult>();

        for (BeaconScanResult beaconScanResult : beaconScanResults)
        {
            if (beaconScanResult.getBeacon().getLevelNumber() == levelNumber)
            {
                currentBeaconsOrdered.add(beaconScanResult);
            }
        }

        // Sorting before take makes the top beaconCount entries the ones with the strongest
        // estimated RSSI.
        Collections.sort(currentBeaconsOrdered, BeaconScanResult.ESTIMATED_RSSI_COMPARATOR_DESCENDING);

        // If fewer beacons than beaconCount match, all of them are used.
        final List<BeaconScanResult> currentBeaconsTopBeaconsOrdered = CollectionUtil.take(
                this.beaconCount,
                currentBeaconsOrdered,
                new LinkedList<BeaconScanResult>());

        double accuracy = 0.0;

        for (BeaconScanResult beaconScanResult : currentBeaconsTopBeaconsOrdered)
        {
            double reportedDistanceForBeacon = DistanceCalculator.calculate(
                    beaconScanResult.getTxPower(),
                    beaconScanResult.getEstimatedRssi());

            double measuredDistanceToBeacon = DistanceCalculator.calculate(
                    beaconScanResult.getTxPower(),
                    beaconScanResult.getLatestRssi());

            // The absolute difference keeps over- and under-estimates from cancelling out, so the
            // sum is never negative. For example, 2.0m and 3.5m add 1.5.
            accuracy += Math.abs(reportedDistanceForBeacon - measuredDistanceToBeacon);
        }

        Logger.DebugVisualizer.post("accuracy", String.valueOf(DoubleUtil.round(accuracy, 2)));

        return accuracy;
    }
}
