/*
 * Immutable summary of one beacon at one moment, built from its scan history: latest and estimated
 * RSSI, TX power, a computed distance and the count of unexpired entries behind the estimate. The
 * comparator orders results strongest first, and toEntry turns a result back into a raw entry.
 */
package com.brinovo.android.backspin.scan.model;

import com.brinovo.android.backspin.common.model.Beacon;

import java.util.Comparator;

public class BeaconScanResult {

    /**
     * Higher, less negative, estimates sort first, so an estimate of Integer.MIN_VALUE sorts last.
     */
    public static final Comparator<BeaconScanResult> ESTIMATED_RSSI_COMPARATOR_DESCENDING = new Comparator<BeaconScanResult>() {
        @Override
        public int compare(BeaconScanResult o1, BeaconScanResult o2) {
            int rssi1 = o1.getEstimatedRssi();
            int rssi2 = o2.getEstimatedRssi();
            return rssi1 > rssi2 ? -1 : rssi2 > rssi1 ? 1 : 0;
        }
    };

    private Beacon beacon;

    private long timestamp;

    private int latestRssi;

    private int estimatedRssi;

    private int txPower;

    private double distance;

    private int validEntryCount;

    public BeaconScanResult(Beacon beacon, long timestamp, int latestRssi, int estimatedRssi, int txPower, double distance, int validEntryCount) {
        this.beacon = beacon;
        this.timestamp = timestamp;
        this.latestRssi = latestRssi;
        this.estimatedRssi = estimatedRssi;
        this.txPower = txPower;
        this.distance = distance;
        this.validEntryCount = validEntryCount;
    }

    public Beacon getBeacon() {
        return beacon;
    }

    public int getLatestRssi() {
        return latestRssi;
    }

    public int getEstimatedRssi() {
        return estimatedRssi;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getDistance() {
        return distance;
    }

    public int getValidEntryCount() {
        return validEntryCount;
    }

    public int getTxPower() {
        return txPower;
    }

    @Override
    public String toString() {
        return beacon.getBeaconIdentifier() + "; rssi: " + getLatestRssi() + "/" + getEstimatedRssi();
    }

    /**
     * Only TX power, latest RSSI, timestamp and the beacon's UUID, major and minor carry over;
     * manufacturer becomes 0, both Bluetooth strings are empty, and the estimate and distance are
     * dropped.
     */
    public BeaconScanEntry toEntry() {
        return new BeaconScanEntry(
                0,
                "",
                "",
                txPower,
                latestRssi,
                timestamp,
                beacon.getUuid(),
                beacon.getMajor(),
                beacon.getMinor()
        );
    }
}
