/*
 * Runs a Bluetooth LE scan that collects battery levels of beacons already known to a
 * BeaconResolver. startScan installs a callback that parses every advertisement with
 * BatteryBeaconData.parse and matches the first parsed beacon against the resolver. For each match
 * it appends a BeaconBatteryScanEntity to a shared list. stopScan hands a copy of that list to a
 * ResultCallback and then stops the scan, so startScan must run first for any entries to exist.
 */
package com.brinovo.android.backspin.scan.battery;

import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public final class BatteryScanner {
    /**
     * Null when the adapter has no LE scanner. startScan then only logs, and stopScan still
     * delivers the current list.
     */
    private BluetoothLeScanner scanner;
    /**
     * This initial callback only forwards to the base class. startScan replaces it, and stopScan
     * passes whichever instance is current, so the platform stops the same scan that was started.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public final void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
        }

        @Override
        public final void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public final void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };
    com.brinovo.android.backspin.scan.core.BeaconResolver source;
    /**
     * Filled from the scan callbacks and not cleared by stopScan, so a later scan by the same
     * instance also reports entries from earlier scans.
     */
    List<BeaconBatteryScanEntity> entries = new ArrayList<>();
    public BatteryScanner(@NonNull BluetoothManager manager) {
        this.scanner = (manager.getAdapter().getBluetoothLeScanner());
    }

    public final void startScan(com.brinovo.android.backspin.scan.core.BeaconResolver source) {
        if (scanner == null) {
            Logger.Scan.e("Could not scan for battery states. BLE not available");
            return;
        }
        this.source = source;
        scanCallback = new ScanCallback() {
            @Override
            public final void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                // Only the first parsed beacon of an advertisement is used; any others in the same
                // record are ignored.
                List<BatteryBeaconData> results = BatteryBeaconData.parse(
                        result.getScanRecord().getBytes(),
                        result.getScanRecord().getServiceData());
                if (!results.isEmpty()) {
                    BatteryBeaconData first = results.get(0);
                    // The probe entry carries only uuid, major and minor, with zeros and empty
                    // strings elsewhere, and is resolved under "default". A null result means the
                    // beacon is unknown, and nothing is recorded.
                    BeaconScanEntry search = BatteryScanner.this.source.resolveEntry("default",
                            new BeaconScanEntry(0, "", "", 0, 0, 0L, first.getUuid(), first.getMajor(), first.getMinor()));
                    Beacon knownBeacon = null;
                    if (search != null) {
                        // Linear search for the resolver's Beacon with the same identifier. The
                        // stored entity uses that Beacon's uuid, major and minor, not the
                        // advertised ones.
                        for (Beacon beacon : BatteryScanner.this.source.getBeacons()) {
                            if (beacon.getBeaconIdentifier().equals(search.getBeaconIdentifier())) {
                                knownBeacon = beacon;
                                break;
                            }
                        }
                    }
                    if (knownBeacon != null) {
                        Logger.Scan.i("BATTERY SCAN: "
                                + result.getDevice().getName() + " " + knownBeacon.getMajor() + ":" + knownBeacon.getMinor() + " -> "
                                + first.getBatteryLevel());
                        // The timestamp is the time the callback ran, in milliseconds since the
                        // epoch.
                        entries.add(new BeaconBatteryScanEntity(knownBeacon.getUuid(), knownBeacon.getMajor(), knownBeacon.getMinor(), first.getBatteryLevel(), System.currentTimeMillis()));

                    }
                }

            }

            @Override
            public final void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
                // Batched results are handled one by one, exactly as in onScanResult.
                for (ScanResult result : results) {
                    List<BatteryBeaconData> results2 = BatteryBeaconData.parse(
                            result.getScanRecord().getBytes(),
                            result.getScanRecord().getServiceData());
                    if (!results2.isEmpty()) {
                        BatteryBeaconData first = results2.get(0);
                        BeaconScanEntry search = BatteryScanner.this.source.resolveEntry("default",
                                new BeaconScanEntry(0, "", "", 0, 0, 0L, first.getUuid(), first.getMajor(), first.getMinor()));
                        Beacon knownBeacon = null;
                        if (search != null) {
                            for (Beacon beacon : BatteryScanner.this.source.getBeacons()) {
                                if (beacon.getBeaconIdentifier().equals(search.getBeaconIdentifier())) {
                                    knownBeacon = beacon;
                                    break;
                                }
                            }
                        }
                        if (knownBeacon != null) {
                            Logger.Scan.i("BATTERY SCAN: "
                                    + result.getDevice().getName() + " " + knownBeacon.getMajor() + ":" + knownBeacon.getMinor() + " -> "
                                    + first.getBatteryLevel());
                            entries.add(new BeaconBatteryScanEntity(knownBeacon.getUuid(), knownBeacon.getMajor(), knownBeacon.getMinor(), first.getBatteryLevel(), System.currentTimeMillis()));

                        }
                    }
                }        }
        };
        scanner.startScan(scanCallback);
    }

    public interface ResultCallback {
        void onResults(List<BeaconBatteryScanEntity> results);
    }

    public final void stopScan(@NonNull ResultCallback callback) {
        // The copy is taken before the scan stops, so results added after this point are not in
        // the list handed over.
        callback.onResults(new ArrayList<BeaconBatteryScanEntity>(this.entries));
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }
}
