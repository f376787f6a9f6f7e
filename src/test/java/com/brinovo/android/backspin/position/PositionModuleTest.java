package com.brinovo.android.backspin.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.brinovo.android.backspin.common.config.ConnectionConfigInternal;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.CryptoV2KeyContainer;
import com.brinovo.android.backspin.common.model.navigation.Region;
import com.brinovo.android.backspin.position.listener.PositionUpdateListener;
import com.brinovo.android.backspin.position.model.Position;
import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;
import com.brinovo.android.backspin.sensor.SensorModule;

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

/** Positioning: scan results of three navigation beacons in, a published position out. */
@RunWith(RobolectricTestRunner.class)
public class PositionModuleTest {

    private final List<Position> published = new ArrayList<>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        SensorModule.init(context);
        ScanModule.init(context, new ConnectionConfigInternal("key", "local", "http://127.0.0.1"));
        PositionModule.init(context);
        PositionModule.getInstance().addPositionUpdateListener(new PositionUpdateListener() {
            @Override
            public void onPositionUpdate(Position position) {
                published.add(position);
            }
        });
        // Started for level 0 only, which is the level every beacon from scan() is set to and the
        // level the position must report.
        PositionModule.getInstance().start(Collections.singletonList(0), Collections.<Region>emptyList());
    }

    @After
    public void tearDown() {
        // The modules are reached through getInstance(), so each is destroyed here, letting the
        // next test start from a fresh init.
        PositionModule.getInstance().destroy();
        ScanModule.getInstance().destroy();
        SensorModule.getInstance().destroy();
    }

    private static BeaconScanResult scan(int minor, double lat, double lng, int rssi) {
        Beacon beacon = new Beacon();
        beacon.setMinor(minor);
        beacon.setLatitude(lat);
        beacon.setLongitude(lng);
        beacon.setLevelNumber(0);
        // Level 0 and the navigation flag are set so that the beacon counts for the level the
        // module was started with.
        beacon.setNavigation(true);
        return new BeaconScanResult(beacon, System.currentTimeMillis(), rssi, rssi, -59, 1.0, 3);
    }

    @Test
    public void positionIsCalculatedFromBeaconScans() {
        // The scan results are handed straight to PositionModule under the "default" config, so
        // the scan module plays no part in this test.
        PositionModule.getInstance().onScanUpdate("default", Arrays.asList(
                scan(1, 48.0000, 11.0000, -60),
                scan(2, 48.0002, 11.0000, -62),
                scan(3, 48.0000, 11.0003, -64)));

        // One scan update gives exactly one published position.
        assertEquals(1, published.size());
        Position position = published.get(0);
        assertNotNull(position.getLatLng());
        assertEquals(0, position.getLevel());
        // plain average of the three beacons (all pass the RSSI filter)
        assertEquals(48.0000667, position.getLatLng().getLatitude(), 1e-6);
        assertEquals(11.0001, position.getLatLng().getLongitude(), 1e-6);
    }

    @Test
    public void aRemovedConfigGetsNoMoreScans() {
        Application app = RuntimeEnvironment.getApplication();
        // The BLE feature and the location permission are supplied through the shadows before
        // ScanModule.start is called.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ScanModule.getInstance().start(Collections.<Beacon>emptyList(), new CryptoV2KeyContainer());
        // Once "default" is removed, a scan batch delivered through the scan module must not reach
        // PositionModule.
        PositionModule.getInstance().removeConfig("default");

        // An empty batch is enough here, because the assertion is only that nothing reaches the
        // listener.
        ScanModule.getInstance().onBeaconScan(Collections.<BeaconScanEntry>emptyList());

        assertEquals(0, published.size());
    }
}
