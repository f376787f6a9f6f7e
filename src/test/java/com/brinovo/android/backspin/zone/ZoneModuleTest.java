package com.brinovo.android.backspin.zone;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brinovo.android.backspin.common.config.ConnectionConfigInternal;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.navigation.Region;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.position.PositionModule;
import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;
import com.brinovo.android.backspin.sensor.SensorModule;
import com.brinovo.android.backspin.zone.listener.OnZoneEventListener;
import com.brinovo.android.backspin.zone.model.Zone;
import com.brinovo.android.backspin.zone.model.ZoneEvent;
import com.brinovo.android.backspin.zone.watcher.ZoneWatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Zones: a calculated position inside a watched polygon gives an ENTER event. */
@RunWith(RobolectricTestRunner.class)
public class ZoneModuleTest {

    @After
    public void tearDown() {
        // Destroyed in reverse init order so that every singleton is fresh for the next test.
        ZoneModule.getInstance().destroy();
        PositionModule.getInstance().destroy();
        ScanModule.getInstance().destroy();
        SensorModule.getInstance().destroy();
    }

    private static BeaconScanResult scan(int minor, double lat, double lng, int rssi) {
        Beacon beacon = new Beacon();
        beacon.setMinor(minor);
        beacon.setLatitude(lat);
        beacon.setLongitude(lng);
        beacon.setNavigation(true);
        return new BeaconScanResult(beacon, System.currentTimeMillis(), rssi, rssi, -59, 1.0, 3);
    }

    @Test
    public void positionInsideAZoneEntersIt() {
        Context context = RuntimeEnvironment.getApplication();
        SensorModule.init(context);
        ScanModule.init(context, new ConnectionConfigInternal("key", "local", "http://127.0.0.1"));
        PositionModule.init(context);
        ZoneModule.init(context);
        // Started for level 0, the level the zone is on.
        PositionModule.getInstance().start(Collections.singletonList(0), Collections.<Region>emptyList());

        // The zone spans latitude 47.9999 to 48.0002 and longitude 10.9999 to 11.0004, on level 0.
        // The position from the three scans below averages to 48.0000667, 11.0001, which lies
        // inside it.
        Zone zone = new Zone(new ArrayList<>(Arrays.asList(new LatLng(47.9999, 10.9999), new LatLng(48.0002, 10.9999),
                new LatLng(48.0002, 11.0004), new LatLng(47.9999, 11.0004))), 0);
        final List<ZoneEvent> events = new ArrayList<>();
        // The watcher is started before the scan update, so the first position produced is the one
        // that enters the zone.
        new ZoneWatcher(zone, new OnZoneEventListener() {
            @Override
            public void onZoneEvent(ZoneEvent event) {
                events.add(event);
            }
        }).start();

        // These are the same three navigation beacons as in the positioning test, at -60, -62 and
        // -64.
        PositionModule.getInstance().onScanUpdate("default", Arrays.asList(
                scan(1, 48.0000, 11.0000, -60), scan(2, 48.0002, 11.0000, -62), scan(3, 48.0000, 11.0003, -64)));

        assertEquals(ZoneEvent.Type.ENTER, events.get(0).getType());
        assertEquals(zone, events.get(0).getZone());
    }
}
