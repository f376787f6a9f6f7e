package com.brinovo.android.backspin.position.algorithm.positioner;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base class for all positioner implementations. Some basic settings are managed with this class already.
 */
public abstract class BasePositioner implements Positioner {

    /**
     * Whether to use all encountered beacons or not.
     */
    private boolean useAllBeacons;

    /**
     * Amount of top beacons (in RSSI value) to use for position estimation.
     */
    private int topCount;

    /**
     * When useAllBeacons is true, beacons from every floor are used; topCount limits how many of
     * the strongest results reach estimate.
     */
    public BasePositioner(boolean useAllBeacons, int topCount) {
        this.useAllBeacons = useAllBeacons;
        this.topCount = topCount;
    }

    @Override
    public final LatLng position(List<BeaconScanResult> encounteredBeacons, int currentFloorId) {
        List<BeaconScanResult> relevantBeacons;
        if (useAllBeacons) {
            // Copied so that the sort below never reorders the caller's list.
            relevantBeacons = new ArrayList<>(encounteredBeacons);
        } else {
            // filter out all beacons of other floors
            relevantBeacons = filterByFloor(encounteredBeacons, currentFloorId);

            // take all scan results if there is no beacon left after filtering
            if (relevantBeacons.size() == 0) {
                // Falls back to every floor when no beacon matches the current floor, again using
                // a copy.
                relevantBeacons = new ArrayList<>(encounteredBeacons);
            }
        }

        // A single beacon returns its own coordinates directly, bypassing both topCount and
        // estimate.
        if (relevantBeacons.size() == 1) {
            Logger.Position.v("only one relevant beacon found so we take his position\n" + relevantBeacons.get(0).getBeacon().getMajor() + "-" +
                                            relevantBeacons.get(0).getBeacon().getMinor() + ":" + relevantBeacons.get(0).getEstimatedRssi());
            Logger.DebugVisualizer.post("positioning_beacons", "1");
            Beacon beacon = relevantBeacons.get(0).getBeacon();
            return new LatLng(beacon.getLatitude(), beacon.getLongitude());
        }

        // sort and take the top beacons with highest RSSI
        Collections.sort(relevantBeacons, BeaconScanResult.ESTIMATED_RSSI_COMPARATOR_DESCENDING);
        relevantBeacons = CollectionUtil.take(topCount, relevantBeacons, new ArrayList<BeaconScanResult>());

        String loggerOut = "";
        for (int i = 0; i < relevantBeacons.size(); i++) {
            loggerOut += relevantBeacons.get(i).getBeacon().getMajor() + "-" + relevantBeacons.get(i).getBeacon().getMinor() + ": " +
                    relevantBeacons.get(i).getEstimatedRssi();
            loggerOut += "\n";
        }
        Logger.DebugVisualizer.post("positioning_beacons", String.valueOf(relevantBeacons.size()));
        Logger.Position.v("beacons used for positioning:\n" + loggerOut);

        return estimate(relevantBeacons);
    }

    private static List<BeaconScanResult> filterByFloor(List<BeaconScanResult> beacons, int currentFloorId) {
        List<BeaconScanResult> result = new ArrayList<>();
        for (BeaconScanResult beacon : beacons) {
            // Level numbers are compared directly with the floor id.
            if (beacon.getBeacon().getLevelNumber() == currentFloorId) {
                result.add(beacon);
            }
        }
        return result;
    }

    /**
     * Estimates position using the top beacons with highest RSSI.
     *
     * @param topCountRelevantBeacons TopCount of beacons sorted by highest RSSI value on first position (0).
     * @return Estimated position.
     */
    protected abstract LatLng estimate(List<BeaconScanResult> topCountRelevantBeacons);
}
