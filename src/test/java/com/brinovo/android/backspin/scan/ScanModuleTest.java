package com.brinovo.android.backspin.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.arch.persistence.room.Room;
import android.content.pm.PackageManager;

import com.brinovo.android.backspin.common.config.ConnectionConfigInternal;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.CryptoV2KeyContainer;
import com.brinovo.android.backspin.common.utils.GsonUtil;
import com.brinovo.android.backspin.scan.config.ScanConfigInternal;
import com.brinovo.android.backspin.scan.data.ScanDatabase;
import com.brinovo.android.backspin.scan.data.source.BeaconBatteryScanLocalDataSource;
import com.brinovo.android.backspin.scan.data.source.BeaconBatteryScanRemoteDataSource;
import com.brinovo.android.backspin.scan.data.source.BeaconBatteryScanRepository;
import com.brinovo.android.backspin.scan.data.source.DataCallback;
import com.brinovo.android.backspin.scan.data.source.OperationCallback;
import com.brinovo.android.backspin.scan.listener.ScanUpdateListener;
import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import localhost.BackspinBackend;
import okhttp3.OkHttpClient;

/** Scanning: raw advertisements in, results for the known beacons out to the config's listeners. */
@RunWith(RobolectricTestRunner.class)
public class ScanModuleTest {

    private static final String UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
    private final List<List<BeaconScanResult>> updates = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ScanModule.init(app, new ConnectionConfigInternal("key", "local", "http://127.0.0.1"));
        ScanModule.getInstance().addScanUpdateListener(new ScanUpdateListener() {
            @Override
            public void onScanUpdate(List<BeaconScanResult> results) {
                updates.add(results);
            }
        });
    }

    @After
    public void tearDown() {
        ScanModule.getInstance().destroy();
    }

    private static Beacon beacon(int minor) {
        Beacon beacon = new Beacon();
        beacon.setUuid(UUID);
        beacon.setMajor(1);
        beacon.setMinor(minor);
        beacon.setCrypto("NONE");
        return beacon;
    }

    private static BeaconScanEntry entry(int minor, int rssi) {
        return new BeaconScanEntry(76, "b", "00:11:22:33:44:" + minor, -59, rssi, System.currentTimeMillis(), UUID, 1, minor);
    }

    @Test
    public void scansOfKnownBeaconsBecomeResults() {
        // a second config that nobody listens to
        ScanModule.getInstance().addConfig("floor", new ScanConfigInternal());
        ScanModule.getInstance().start(Arrays.asList(beacon(10), beacon(11)), new CryptoV2KeyContainer());

        ScanModule.getInstance().onBeaconScan(Arrays.asList(entry(10, -70), entry(11, -60), entry(99, -50)));

        List<BeaconScanResult> results = updates.get(updates.size() - 1);
        assertEquals(2, results.size());
        // strongest first; the unknown beacon 99 is left out
        assertEquals(11, results.get(0).getBeacon().getMinor());
        assertEquals(10, results.get(1).getBeacon().getMinor());
    }

    @Test
    public void batteryLevelSavedDuringAnUploadStaysForTheNextOne() {
        String host = BackspinBackend.start().replaceAll("/$", "");
        try {
            BeaconBatteryScanLocalDataSource local = new BeaconBatteryScanLocalDataSource(
                    Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ScanDatabase.class)
                            .allowMainThreadQueries().build().beaconBatteryScanDao());
            BeaconBatteryScanRemoteDataSource backend = new BeaconBatteryScanRemoteDataSource(
                    new OkHttpClient(), GsonUtil.INSTANCE.getGson(), host, "Basic app-api-key");
            // the scan job saves a newer level of beacon 10 while the upload is on its way
            BeaconBatteryScanRepository repository = new BeaconBatteryScanRepository((scans, callback) -> {
                local.save(Collections.singletonList(new BeaconBatteryScanEntity(UUID, 1, 10, 71, 2000L)), IGNORED);
                backend.upload(scans, callback);
            }, local);
            local.save(Arrays.asList(new BeaconBatteryScanEntity(UUID, 1, 10, 72, 1000L),
                    new BeaconBatteryScanEntity(UUID, 1, 11, 50, 1000L)), IGNORED);

            repository.uploadBeaconBatteryScans(IGNORED);

            List<BeaconBatteryScanEntity> left = new ArrayList<>();
            local.getAll(new DataCallback<List<BeaconBatteryScanEntity>>() {
                @Override public void onSuccess(List<BeaconBatteryScanEntity> data) { left.addAll(data); }
                @Override public void onError(DataError error) { }
            });
            assertEquals(1, left.size());
            assertEquals(Integer.valueOf(71), left.get(0).getCharge());
        } finally {
            BackspinBackend.stop();
        }
    }

    private static final OperationCallback IGNORED = new OperationCallback() {
        @Override public void onSuccess() { }
        @Override public void onError(DataError error) { }
    };
}
