/*
 * Keeps a bounded, time-ordered history of scan entries for one beacon and turns it into a
 * smoothed signal strength and a result object. Entries arrive through addNewScanEntry, the RSSI
 * estimate reads only recent entries through getValidScanEntries, and toResult packages the
 * estimate, the latest reading and a distance. History length, estimation window and timeout all
 * come from the module config looked up by configKey on every call, so config changes take effect
 * immediately.
 */
package com.brinovo.android.backspin.scan.model;

import android.support.annotation.Nullable;

import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.scan.util.DistanceCalculator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class BeaconScanData {

    /**
     * Sorts the strongest estimated signal first, e.g. -55 before -70.
     */
    public static final Comparator<BeaconScanData> ESTIMATED_RSSI_COMPARATOR_DESCENDING = new Comparator<BeaconScanData>() {
        @Override
        public int compare(BeaconScanData o1, BeaconScanData o2) {
            int rssi1 = o1.getRssiEstimation();
            int rssi2 = o2.getRssiEstimation();
            return rssi1 > rssi2 ? -1 : rssi2 > rssi1 ? 1 : 0;
        }
    };

    private Beacon beacon;

    private List<BeaconScanEntry> scanEntries;

    private String configKey;

    public BeaconScanData(Beacon beacon, String configKey) {
        this.beacon = beacon;
        this.scanEntries = new LinkedList<>();
        this.configKey = configKey;
    }

    /**
     * Drops the oldest entries until there is room, so the history never exceeds the configured
     * size after the add; the size is reread each time, so a smaller setting shrinks the list on
     * the next add.
     */
    public synchronized void addNewScanEntry(BeaconScanEntry scanEntry) {
        while (this.scanEntries.size() >= ScanModule.getInstance().getConfig(configKey).getScanHistorySize()) {
            this.scanEntries.remove(0);
        }

        this.scanEntries.add(scanEntry);
    }

    /**
     * Uses the beacon's own TX power unless it is null or 0, then falls back to the newest entry's
     * value; with no entries the beacon's value is returned as it is.
     */
    public synchronized Integer getTxPower() {
        if (beacon.getTxPower() == null || beacon.getTxPower() == 0) {
            if (scanEntries.size() > 0) {
                return scanEntries.get(scanEntries.size() - 1).getTxPower();
            }
        }
        return beacon.getTxPower();
    }

    public synchronized Integer getLatestRssi() {
        if (scanEntries.size() == 0) {
            return null;
        }

        return scanEntries.get(scanEntries.size() - 1).getRssi();
    }

    public synchronized Integer getRssiEstimation() {
        long currentTime = System.currentTimeMillis();
        return getRssiEstimation(currentTime);
    }

    /**
     * Picks the method by how many unexpired entries remain: none gives null, one is returned raw,
     * two are averaged, and three or more go through the variance-based estimate.
     */
    public synchronized Integer getRssiEstimation(long currentTime) {
        List<BeaconScanEntry> history = getValidScanEntries(currentTime);

        if (history.size() == 0) {
            return null;
        } else if (history.size() == 1) {
            return history.get(0).getRssi();
        } else if (history.size() == 2) {
            return averageRssi(history);
        } else {
            return estimateRssi(history);
        }
    }

    /**
     * Walks from newest to oldest, keeps entries younger than the timeout and stops once the
     * configured window is full, so the result is ordered newest first; a window of 0 or less is
     * never matched and caps nothing.
     */
    public synchronized List<BeaconScanEntry> getValidScanEntries(long currentTime) {
        int historySize = ScanModule.getInstance().getConfig(configKey).getRssiEstimationHistorySize();
        List<BeaconScanEntry> validEntries = new LinkedList<>();
        ListIterator<BeaconScanEntry> iterator = scanEntries.listIterator(scanEntries.size());
        while (iterator.hasPrevious()) {
            BeaconScanEntry entry = iterator.previous();
            if (currentTime - entry.getTimestamp() < beaconTimeoutMillis()) {
                validEntries.add(entry);
                if (validEntries.size() == historySize) {
                    break;
                }
            }
        }
        return validEntries;
    }

    /**
     * Float mean rounded with Math.round, so halves go up: -60 and -61 give -60.5, which becomes
     * -60.
     */
    private synchronized int averageRssi(List<BeaconScanEntry> scanHistory) {
        float rssiSum = 0;
        float rssiCount = 0;

        for (BeaconScanEntry scanEntry : scanHistory) {
            rssiSum += scanEntry.getRssi();
            rssiCount += 1;
        }

        float meanRssi = rssiSum / rssiCount;
        return Math.round(meanRssi);
    }

    /**
     * Divides the fourth power of the mean by the squared mean plus the population variance and
     * takes the negative root, so the result is never farther from zero than the mean and moves
     * toward zero as readings spread. Example: -60, -62, -64 give mean -62 and variance 8/3, and
     * -sqrt(62^4 / 3846.67) is about -61.98, which rounds to -62.
     */
    private synchronized int estimateRssi(List<BeaconScanEntry> scanHistory) {
        int meanRssi = averageRssi(scanHistory);

        double varianceSum = 0.0;
        for (BeaconScanEntry scanEntry : scanHistory) {
            double v = Math.pow((scanEntry.getRssi() - meanRssi), 2);
            varianceSum += v;
        }

        double variance = varianceSum / scanHistory.size();
        double estimatedRssi = -Math.sqrt(Math.pow(meanRssi, 4) / (Math.pow(meanRssi, 2) + variance));
        return (int) Math.round(estimatedRssi);
    }

    /**
     * True only when the history is non-empty and its newest entry is strictly younger than the
     * timeout.
     */
    public synchronized boolean isValid(long currentTime) {
        return scanEntries.size() > 0 && (currentTime - latestTimestamp()) < beaconTimeoutMillis();
    }

    private synchronized long latestTimestamp() {
        return scanEntries.get(scanEntries.size() - 1).getTimestamp();
    }

    private int beaconTimeoutMillis() {
        return ScanModule.getInstance().getConfig(configKey).getBeaconTimeoutMillis();
    }

    public Beacon getBeacon() {
        return beacon;
    }

    public synchronized List<BeaconScanEntry> getScanHistory() {
        return new ArrayList<>(scanEntries);
    }

    /**
     * Returns null for an empty history; when entries exist but all have expired,
     * Integer.MIN_VALUE is used for the estimate and is also the RSSI passed to the distance
     * calculation.
     */
    @Nullable
    public BeaconScanResult toResult(long currentTime) {
        if (scanEntries.size() == 0) {
            return null;
        }

        Integer estimatedRssi = getRssiEstimation(currentTime);
        Integer latestRssi = getLatestRssi();
        return new BeaconScanResult(
                beacon,
                latestTimestamp(),
                latestRssi != null ? latestRssi : Integer.MIN_VALUE,
                estimatedRssi != null ? estimatedRssi : Integer.MIN_VALUE,
                getTxPower(),
                DistanceCalculator.calculate(getTxPower(), estimatedRssi != null ? estimatedRssi : (double) Integer.MIN_VALUE),
                getValidScanEntries(currentTime).size()
        );
    }
}
