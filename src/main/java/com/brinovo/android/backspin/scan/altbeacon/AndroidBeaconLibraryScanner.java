/*
 * Adapts the AltBeacon library to the BeaconScanner contract. start configures the shared
 * BeaconManager and binds to its service, and the service-connect callback begins ranging. Each
 * ranging callback becomes a list of BeaconScanEntry objects for the RawScanUpdateListener. stop
 * removes the notifiers and unbinds. The started flag, changed only inside the synchronized start
 * and stop, makes repeat calls no-ops and keeps a late service connection from ranging. The nested
 * zero filter and calculator are installed through static library setters, so they replace RSSI
 * smoothing and distance estimation for the whole process.
 */
package com.brinovo.android.backspin.scan.altbeacon;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.scan.listener.BeaconScanner;
import com.brinovo.android.backspin.scan.listener.RawScanUpdateListener;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.distance.DistanceCalculator;
import org.altbeacon.beacon.service.RssiFilter;

/**
 * Beacon scanner backed by the AltBeacon library.
 */
public final class AndroidBeaconLibraryScanner implements BeaconScanner, BeaconConsumer, RangeNotifier {

    /**
     * All identifiers are null, which AltBeacon treats as wildcards, so ranging covers every
     * beacon the parser accepts.
     */
    private static final Region REGION = new Region("brinovo", null, null, null);

    private Context applicationContext;
    /**
     * Created in start and cleared by a successful stop; null means no binding is active.
     */
    private BeaconManager beaconManager;
    private RawScanUpdateListener scanListener;
    /**
     * Kept so that start can apply a mode chosen before the manager exists.
     */
    private boolean backgroundMode;
    private boolean started;

    public AndroidBeaconLibraryScanner(@NonNull Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    /**
     * The notifier is registered before bind, so it is in place when ranging begins in
     * onBeaconServiceConnect. The interval between background scans comes from the ScanModule
     * config, so ScanModule must be initialized first.
     */
    @Override
    public final synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // The filter is passed as a class rather than an instance, so the library creates it
        // itself.
        BeaconManager.setRssiFilterImplClass(ZeroRssiFilter.class);
        Beacon.setDistanceCalculator(new ZeroDistanceCalculator());
        beaconManager = BeaconManager.getInstanceForApplication(applicationContext);
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
        beaconManager.addRangeNotifier(this);
        beaconManager.bind(this);
        beaconManager.setBackgroundMode(backgroundMode);
        beaconManager.setBackgroundScanPeriod(4000);
        beaconManager.setBackgroundBetweenScanPeriod(ScanModule.getInstance().getConfig().getLowFrequencyScanInterval());
    }

    @Override
    public final synchronized void stop() {
        if (beaconManager == null || !started) {
            return;
        }
        // If any call throws, started stays true and beaconManager stays set, so a later stop
        // tries the whole sequence again.
        try {
            beaconManager.removeAllRangeNotifiers();
            beaconManager.stopRangingBeaconsInRegion(REGION);
            beaconManager.unbind(this);
            beaconManager = null;
            started = false;
        } catch (RemoteException e) {
            Logger.Scan.e("AndroidBeaconLibraryScanner could not be stopped", e);
        }
    }

    @Override
    public final void setScanListener(RawScanUpdateListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public final void setBackgroundMode(boolean backgroundMode) {
        this.backgroundMode = backgroundMode;
        if (beaconManager != null) {
            beaconManager.setBackgroundMode(backgroundMode);
        }
    }

    @Override
    public final boolean isInBackgroundMode() {
        return backgroundMode;
    }

    @Override
    public final void onBeaconServiceConnect() {
        // Guards against a connection that arrives after stop has already run.
        if (!started) {
            return;
        }
        try {
            beaconManager.startRangingBeaconsInRegion(REGION);
        } catch (RemoteException e) {
            Logger.Scan.e("AndroidBeaconLibraryScanner could not be started", e);
        }
    }

    @Override
    public final Context getApplicationContext() {
        return this.applicationContext;
    }

    /**
     * The service binding is made through the application context, so it does not depend on any
     * single activity.
     */
    @Override
    public final void unbindService(ServiceConnection connection) {
        this.applicationContext.unbindService(connection);
    }

    @Override
    public final boolean bindService(Intent intent, ServiceConnection connection, int mode) {
        return this.applicationContext.bindService(intent, connection, mode);
    }

    /**
     * One entry is built per ranged beacon, each stamped with the current time. An empty
     * collection still reaches the listener as an empty list, and nothing happens while no
     * listener is set.
     */
    @Override
    public final void didRangeBeaconsInRegion(Collection<org.altbeacon.beacon.Beacon> beacons, Region region) {
        if (this.scanListener != null) {
            List<BeaconScanEntry> scanEntries = new ArrayList<>(beacons.size());
            for (org.altbeacon.beacon.Beacon beacon : beacons) {
                scanEntries.add(new BeaconScanEntry(
                        beacon.getManufacturer(),
                        beacon.getBluetoothName(),
                        beacon.getBluetoothAddress(),
                        beacon.getTxPower(),
                        beacon.getRssi(),
                        System.currentTimeMillis(),
                        beacon.getId1().toString(),
                        beacon.getId2().toInt(),
                        beacon.getId3().toInt()));
            }
            scanListener.onBeaconScan(scanEntries);
        }
    }

    /**
     * Distance calculator that always reports a distance of 0.
     */
    public static final class ZeroDistanceCalculator implements DistanceCalculator {
        /**
         * Always 0, so library-side distance values carry no information; distance has to be
         * derived from the RSSI and tx power in each entry.
         */
        @Override
        public final double calculateDistance(int rssi, double txPower) {
            return 0D;
        }
    }


    /**
     * RSSI filter that ignores measurements and always reports 0.
     */
    public static class ZeroRssiFilter implements RssiFilter {
        @Override
        public void addMeasurement(Integer rssi) {
        }

        @Override
        public double calculateRssi() {
            return 0D;
        }

        @Override
        public boolean noMeasurementsAvailable() {
            return false;
        }

        /**
         * Together with noMeasurementsAvailable returning false, this makes the filter always
         * count as ready.
         */
        @Override
        public int getMeasurementCount() {
            // No measurement is kept.
            return 0;
        }
    }


}
