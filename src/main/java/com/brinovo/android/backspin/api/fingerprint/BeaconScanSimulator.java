/*
 * Builds a fake sequence of beacon scans along a path of locations and replays it one snapshot per
 * call. The constructor fills in points between each pair of consecutive given locations, turns
 * each point into a snapshot of nearby beacons with a noisy simulated signal strength, and stores
 * the snapshots in order. Each inject call hands out the next stored snapshot with fresh
 * timestamps. Once all are used, inject notifies the listener and clears the current snapshot.
 * getScanSnapshots returns every precomputed snapshot, however far the replay has got.
 */
package com.brinovo.android.backspin.api.fingerprint;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.DoubleUtil;
import com.brinovo.android.backspin.common.utils.MapUtil;
import com.brinovo.android.backspin.scan.listener.ScanEntryFaker;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;
import com.brinovo.android.backspin.scan.model.ScanResults;
import com.brinovo.android.backspin.scan.model.ScanSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BeaconScanSimulator implements ScanEntryFaker {

    /**
     * Multiplies level differences, so beacons or points on other floors act as if they were
     * farther away.
     */
    protected static final double SIMULATION_LEVEL_HEIGHT = 3.0;
    protected static final double TX_POWER = -65;
    /**
     * Together with the top value, this bounds the random noise added to each signal strength to
     * between -15 and +11.
     */
    protected static final double ALLOWED_RSSI_DEVIATION_BOTTOM = 15;
    protected static final double ALLOWED_RSSI_DEVIATION_TOP = 11;

    protected List<ScanSnapshot> mSnapshots;
    protected ScanSnapshot mCurrentSnapshot;
    protected List<Beacon> mKnownBeacons;
    protected List<IndoorLocation> mSimulatedLocations;
    /**
     * Index of the next snapshot to hand out; it only ever grows.
     */
    protected int mStateCounter;
    protected Random mRandom = new Random();
    protected OnSimulationFinishedListener mSimulationFinishedListener;

    public BeaconScanSimulator(List<Beacon> knownBeacons, List<IndoorLocation> simulatedLocations,
                               OnSimulationFinishedListener simulationFinishedListener) {
        mKnownBeacons = knownBeacons;
        mSnapshots = new ArrayList<ScanSnapshot>();
        mSimulatedLocations = simulatedLocations;
        mSimulationFinishedListener = simulationFinishedListener;

        List<IndoorLocation> simulationLocations = calculateContinuousIntermediateLocations(
                mSimulatedLocations);

        for (IndoorLocation location : simulationLocations) {
            List<BeaconScanEntry> beaconScanEntries = beaconsForPosition(location);
            ScanSnapshot shot = new ScanSnapshot(beaconScanEntries, true, false, 0);
            mSnapshots.add(shot);
        }
    }

    @Override
    public void inject(List<BeaconScanEntry> knownScans) {
        // The counter is not advanced past the end, so the listener fires again on every later
        // call.
        if (mSnapshots.size() <= mStateCounter) {
            if (mSimulationFinishedListener != null) {
                mSimulationFinishedListener.onSimulationFinished();
            }
            mCurrentSnapshot = null;
            return;
        }

        // handed out as a new snapshot, so that it carries the time it is handed out
        mCurrentSnapshot = new ScanSnapshot(mSnapshots.get(mStateCounter++).getScanEntries(), true, false, 0);
        // Entries are stamped with the current time when handed out, not when they were built.
        for (BeaconScanEntry entry : mCurrentSnapshot.getScanEntries()) {
            entry.setTimestamp(System.currentTimeMillis());
        }
    }

    @Nullable
    @Override
    public ScanSnapshot getCurrentSnapshot() {
        return mCurrentSnapshot;
    }

    @NonNull
    @Override
    public ScanResults getScanSnapshots() {
        ScanResults scanResults = new ScanResults();
        for (int i = 0; i < mSnapshots.size(); i++) {
            scanResults.add(i, mSnapshots.get(i));
        }
        return scanResults;

    }

    protected List<IndoorLocation> calculateContinuousIntermediateLocations(
            List<IndoorLocation> locations) {
        List<IndoorLocation> intermediates = new ArrayList<IndoorLocation>();

        // With fewer than two locations no points are made, so the first inject call already ends
        // the simulation.
        if (locations.size() <= 1) {
            return intermediates;
        }

        for (int i = 0; i < locations.size() - 1; i++) {
            IndoorLocation locationOne = locations.get(i);
            IndoorLocation locationTwo = locations.get(i + 1);

            // calculate factor chunks
            double locationFactor = locationOne.getDistanceTo(locationTwo) * Math.max(1,
                    Math.abs(locationOne.getLevel() - locationTwo.getLevel()) *
                            SIMULATION_LEVEL_HEIGHT) / 2;

            // At least two points per segment. For example, a distance of 5 on the same level
            // gives 5 * 1 / 2 = 2.5, which rounds up to 3 points with weights 1, 0.5 and 0. Each
            // segment includes both of its endpoints, so a shared location appears twice in a row.
            int factorChunks = (int) Math.max(2, Math.ceil(locationFactor));

            for (int h = 0; h < factorChunks; h++) {
                // With n chunks, h = 0 gives weights 1 and 0, so the weights always
                // sum to 1; e.g. n = 2 gives (1, 0) then (0, 1), ending at locationTwo.
                double weightLocationOne = (factorChunks - 1 - h) / (double) (factorChunks - 1);
                double weightLocationTwo = h / (double) (factorChunks - 1);

                double latitude = (locationOne.getLatitude() * weightLocationOne)
                        + (locationTwo.getLatitude() * weightLocationTwo);

                double longitude = (locationOne.getLongitude() * weightLocationOne)
                        + (locationTwo.getLongitude() * weightLocationTwo);

                // The level switches at the midpoint; a weight of exactly 0.5 takes the second
                // location's level.
                int level = (weightLocationOne > 0.5) ? locationOne.getLevel()
                        : locationTwo.getLevel();

                IndoorLocation intermediateLocation = new IndoorLocation(
                        new LatLng(latitude, longitude), level);
                intermediates.add(intermediateLocation);
            }
        }

        return intermediates;
    }

    protected List<BeaconScanEntry> beaconsForPosition(IndoorLocation location) {
        final List<BeaconScanEntry> beaconScanEntries = new ArrayList<BeaconScanEntry>();

        for (Beacon beacon : mKnownBeacons) {
            LatLng beaconLatLng = new LatLng(beacon.getLatitude(), beacon.getLongitude());

            // Only beacons closer than 75 in flat distance are considered at all.
            if (location.getLatLng().distanceTo(beaconLatLng) < 75) {
                int rssi = simulatedRssiForBeacon(beacon, location);

                // This also drops the Integer.MIN_VALUE that simulatedRssiForBeacon returns for
                // out-of-range beacons.
                if (rssi >= -110) {
                    beaconScanEntries.add(new BeaconScanEntry(64255,
                            "simbeacon", "simbeacon", (int) TX_POWER, rssi,
                            System.currentTimeMillis(), beacon.getUuid(), beacon.getMajor(),
                            beacon.getMinor()));
                }
            }
        }

        return beaconScanEntries;
    }

    protected int simulatedRssiForBeacon(Beacon beacon, IndoorLocation userPosition) {
        int userLevel = userPosition.getLevel();
        double beaconLevel = beacon.getLevelNumber();
        double beaconLatitude = beacon.getLatitude();
        double beaconLongitude = beacon.getLongitude();

        LatLng beaconLatLng = new LatLng(beaconLatitude, beaconLongitude);

        // Same level gives factor 1. Two levels apart gives 2 * 3 = 6, so a flat distance of 10
        // becomes a virtual distance of 60.
        double distanceFactor = Math.max(1, Math.abs(beaconLevel - userLevel) *
                SIMULATION_LEVEL_HEIGHT);
        double virtualDistance = beaconLatLng.distanceTo(userPosition.getLatLng()) * distanceFactor;

        if (virtualDistance < 100) {
            // A uniform value in [0, 1) is scaled by 26 and shifted by -15, giving noise in [-15,
            // 11).
            Double worseDeviation = -ALLOWED_RSSI_DEVIATION_BOTTOM +
                    ((ALLOWED_RSSI_DEVIATION_BOTTOM + ALLOWED_RSSI_DEVIATION_TOP)
                            * mRandom.nextDouble());
            Double rssi = rssiForDistance(virtualDistance);

            // If the distance formula yields NaN, the transmit power is used as the base strength
            // instead.
            if (rssi.isNaN()) {
                rssi = TX_POWER;
            }

            if (worseDeviation.isNaN()) {
                worseDeviation = 0.0;
            }

            rssi += worseDeviation;
            // The noisy value is rounded to a whole number before it becomes the entry's strength.
            return DoubleUtil.round(rssi, 0).intValue();
        }

        // negative maximum value -> dont insert
        return Integer.MIN_VALUE;
    }

    protected double rssiForDistance(double distance) {
        return MapUtil.rssiForDistance(distance, TX_POWER);
    }

    public interface OnSimulationFinishedListener {
        void onSimulationFinished();
    }
}
