/*
 * Picks a floor from one scan. It groups beacon results by level number and scores each floor by
 * the mean of its three strongest estimated RSSI values, or by its single strongest value. It then
 * chooses the best floor that passes a stickiness test against the floor picked on the previous
 * call. The previous floor and its timestamp persist between calls, so each estimateFloor call
 * both reads and overwrites them.
 */
package com.brinovo.android.backspin.position.algorithm.floor;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.utils.DateUtil;
import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Estimates plausible floor ids based on rssi values, giving the previously estimated floor a preference.
 */
public final class RssiFloorEstimator implements FloorEstimator {

    /**
     * Floor from the previous call; null before the first call and after any call that returned
     * null.
     */
    private Integer lastFloor;
    private long lastTimestamp;

    /**
     * Algorithm to estimate the most plausible floor based on
     * rssi values and various rules to check floor changes.
     *
     * Rules:
     * 1st: floors with 3 or more beacons are compared by the average of their top 3 signals, otherwise the strongest signal decides
     * 2nd: within 4 seconds after the last estimation, another floor needs a difference of at least 5 to the previous floor's value
     * 3rd: a floor with 3 or more beacons is always plausible if the previous floor has fewer
     *
     * @param timestamp     Timestamp of the estimation.
     * @param beaconResults List of encountered (that means unfiltered) beacons.
     * @return Estimated floor.
     */
    @Override
    public final Integer estimateFloor(long timestamp, List<BeaconScanResult> beaconResults) {
        // Groups results by level number; every list created here gets at least one entry, which
        // computeAverages relies on when it reads index 0.
        Map<Integer, List<BeaconScanResult>> beaconPerFloor = new HashMap<>();
        for (BeaconScanResult beaconResult : beaconResults) {
            List<BeaconScanResult> floorBeacons = beaconPerFloor.get(beaconResult.getBeacon().getLevelNumber());
            if (floorBeacons == null) {
                floorBeacons = new LinkedList<>();
                beaconPerFloor.put(beaconResult.getBeacon().getLevelNumber(), floorBeacons);
            }
            floorBeacons.add(beaconResult);
        }
        // Sorting must run before computeAverages, which takes indices 0 to 2 as the strongest
        // signals.
        sortByRssi(beaconPerFloor);
        List<Integer> floorsWithThree = new LinkedList<>();
        // Fills floorsWithThree as a side effect while it builds a score for every floor seen.
        Map<Integer, Double> average = computeAverages(beaconPerFloor, floorsWithThree);
        Logger.Position.v("there are " + floorsWithThree.size() + " floors with 3 or more beacons");
        Integer estimatedFloor;
        if (floorsWithThree.size() > 0) {
            estimatedFloor = selectAmongFloors(beaconPerFloor, floorsWithThree, average);
        } else {
            estimatedFloor = selectFromStrongest(beaconPerFloor, average);
        }

        // These are stored only after selection, so isPlausibleFloor compares candidates against
        // the previous call's floor. An empty scan returns null and clears lastFloor.
        lastFloor = estimatedFloor;
        lastTimestamp = timestamp;
        return estimatedFloor;
    }

    private static void sortByRssi(Map<Integer, List<BeaconScanResult>> beaconPerFloor) {
        for (List<BeaconScanResult> beacons : beaconPerFloor.values()) {
            Collections.sort(beacons, BeaconScanResult.ESTIMATED_RSSI_COMPARATOR_DESCENDING);
        }
    }

    private Integer selectAmongFloors(Map<Integer, List<BeaconScanResult>> encounteredBeacons, List<Integer> floorsWithThree, Map<Integer, Double> average) {
        double bestAverageRssiValue;
        Integer estimatedFloor;
        // A single qualifying floor is returned without any plausibility check.
        if (floorsWithThree.size() == 1) {
            Logger.Position.v("only one floor with 3 or more beacons was found");
            estimatedFloor = floorsWithThree.get(0);
        } else {
            bestAverageRssiValue = -Double.MAX_VALUE;
            String loggerOut = "";
            for (Map.Entry<Integer, Double> entry : average.entrySet()) {
                loggerOut += "floor " + entry.getKey() + ": " + entry.getValue() + "\n";
            }
            Logger.Position.v(loggerOut);

            estimatedFloor = null;
            // Goes through every floor in average, including those with fewer than three beacons
            // (scored by their strongest signal). Ties keep whichever entry HashMap order yields
            // first.
            for (Map.Entry<Integer, Double> entry : average.entrySet()) {
                if (entry.getValue() > bestAverageRssiValue && isPlausibleFloor(entry.getKey(), encounteredBeacons, average)) {
                    bestAverageRssiValue = entry.getValue();
                    estimatedFloor = entry.getKey();
                }
            }
        }
        return estimatedFloor;
    }

    private Integer selectFromStrongest(Map<Integer, List<BeaconScanResult>> encounteredBeacons, Map<Integer, Double> floorAverage) {
        Double bestRssi = -Double.MAX_VALUE;
        String loggerOut = "";
        for (Map.Entry<Integer, Double> entry : floorAverage.entrySet()) {
            loggerOut += "floor " + entry.getKey() + ": " + entry.getValue() + "\n";
        }
        Logger.Position.v(loggerOut);

        Integer estimatedFloor = null;
        for (Map.Entry<Integer, List<BeaconScanResult>> beaconResultsPerFloor : encounteredBeacons.entrySet()) {
            for (BeaconScanResult beaconResult : beaconResultsPerFloor.getValue()) {
                // Each beacon competes on its own, so a floor wins through its strongest beacon.
                // Plausibility is rechecked per beacon, although it depends only on the floor.
                if (beaconResult.getEstimatedRssi() > bestRssi && isPlausibleFloor(beaconResultsPerFloor.getKey(), encounteredBeacons, floorAverage)) {
                    bestRssi = (double) beaconResult.getEstimatedRssi();
                    estimatedFloor = beaconResultsPerFloor.getKey();
                }
            }
        }
        return estimatedFloor;
    }

    private static Map<Integer, Double> computeAverages(Map<Integer, List<BeaconScanResult>> encounteredBeacons, List<Integer> floorsWithThree) {
        Map<Integer, Double> floorAverage = new HashMap<>();
        for (Integer currentKey : encounteredBeacons.keySet()) {
            if (encounteredBeacons.get(currentKey).size() >= 3) {
                floorsWithThree.add(currentKey);
                // Averages the three strongest values; for example, sorted values -60, -65, -70
                // and -80 give -65.
                floorAverage.put(currentKey, CollectionUtil.average(encounteredBeacons.get(currentKey).get(0).getEstimatedRssi(),
                        encounteredBeacons.get(currentKey).get(1).getEstimatedRssi(), encounteredBeacons.get(currentKey).get(2).getEstimatedRssi()));
            } else {
                // With one or two beacons, get(0) is the strongest after sorting.
                floorAverage.put(currentKey, (double) encounteredBeacons.get(currentKey).get(0).getEstimatedRssi());
            }
        }
        return floorAverage;
    }

    private boolean isPlausibleFloor(Integer key, Map<Integer, List<BeaconScanResult>> encounteredBeacons, Map<Integer, Double> floorAverage) {
        // No restriction applies on the first call, when the candidate is the previous floor, or
        // when the previous floor is absent from this scan.
        if (lastFloor != null && !lastFloor.equals(key) && floorAverage.containsKey(lastFloor)) {
            // get(lastFloor) is non-null here because both maps share the same keys.
            if (encounteredBeacons.get(key).size() >= 3 && encounteredBeacons.get(lastFloor).size() < 3) {
                return true;
            }
            // The stickiness window ends once the span DateUtil reports for lastTimestamp exceeds
            // 4000 ms.
            boolean expired = DateUtil.getTimeSpanBetweenTimestampAndNow(lastTimestamp) > 4000L;
            if (!expired) {
                // Example: a previous floor at -70 and a candidate at -73 differ by 3, so the
                // candidate is rejected; a candidate at -64 or -76 differs by 6 and passes.
                return Math.abs(floorAverage.get(key) - floorAverage.get(lastFloor)) >= 5;
            }
        }
        return true;
    }
}
