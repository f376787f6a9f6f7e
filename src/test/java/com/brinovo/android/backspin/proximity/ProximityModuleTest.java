package com.brinovo.android.backspin.proximity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.brinovo.android.backspin.common.config.ConnectionConfigInternal;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.CryptoV2KeyContainer;
import com.brinovo.android.backspin.proximity.listener.OnProximityEventListener;
import com.brinovo.android.backspin.proximity.model.ProximityEvent;
import com.brinovo.android.backspin.proximity.watcher.ProximityWatcher;
import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Proximity: a watched beacon coming into range enters, going out of the scans exits. */
@RunWith(RobolectricTestRunner.class)
public class ProximityModuleTest {

    private static final String UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";

    @After
    public void tearDown() {
        ProximityModule.getInstance().destroy();
        ScanModule.getInstance().destroy();
    }

    @Test
    public void watchedBeaconEntersAndExits() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ScanModule.init(app, new ConnectionConfigInternal("key", "local", "http://127.0.0.1"));
        ProximityModule.init(app);
        Beacon beacon = new Beacon();
        beacon.setUuid(UUID);
        beacon.setMajor(1);
        beacon.setMinor(10);
        // With crypto "NONE", the entry is matched on plain UUID, major and minor.
        beacon.setCrypto("NONE");
        // Only the watched beacon is passed in, because scans of beacons not in this list are left
        // out of the results.
        ScanModule.getInstance().start(Collections.singletonList(beacon), new CryptoV2KeyContainer());

        final List<ProximityEvent> events = new ArrayList<>();
        // The watcher is started after the scan module, so the first scan below already reaches
        // it.
        new ProximityWatcher(beacon, new OnProximityEventListener() {
            @Override
            public void onProximityEvent(ProximityEvent event) {
                events.add(event);
            }
        }).start();

        ScanModule.getInstance().onBeaconScan(Collections.singletonList(
                new BeaconScanEntry(76, "b", "00:11:22:33:44:55", -59, -65, System.currentTimeMillis(), UUID, 1, 10)));
        assertEquals(ProximityEvent.Type.ENTER, events.get(0).getType());
        assertEquals(ProximityEvent.Distance.FAR, events.get(0).getDistance());

        // An update with no results means the watched beacon is out of range, which gives EXIT.
        ProximityModule.getInstance().onScanUpdate(Collections.<com.brinovo.android.backspin.scan.model.BeaconScanResult>emptyList());
        // The last event is read rather than the second, since the order of events between ENTER
        // and EXIT is not asserted.
        ProximityEvent last = events.get(events.size() - 1);
        assertEquals(ProximityEvent.Type.EXIT, last.getType());
        // The exit keeps the FAR distance of the last sighting.
        assertEquals(ProximityEvent.Distance.FAR, last.getDistance());
    }
}
