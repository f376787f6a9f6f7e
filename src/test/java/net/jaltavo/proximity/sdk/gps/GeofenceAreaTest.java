package net.jaltavo.proximity.sdk.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.jaltavo.proximity.sdk.SdkRun;
import net.jaltavo.proximity.sdk.core.bus.area.Area;
import net.jaltavo.proximity.sdk.listener.AreaListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeofenceAreaTest {

    @Test
    public void locationInStoredGeofenceEntersItsAreaAndLeavingExitsIt() throws Exception {
        SdkRun run = new SdkRun();
        run.storePlaces();
        List<String> heard = new ArrayList<>();
        run.proximity.addAreaListener(new AreaListener() {
            @Override public void onEnter(Area area) { heard.add("enter " + area.getName()); }
            @Override public void onExit(Area area) { heard.add("exit " + area.getName()); }
        });
        run.proximity.start("no-data-app", "test");
        run.settle();

        // 0.0005° of latitude is about 55 m north, inside the Lot geofence.
        run.moveTo(SdkRun.LAT + 0.0005, SdkRun.LON);
        run.await(() -> heard.contains("enter Lot"));
        // The area's place is Showroom.
        assertEquals("Showroom", run.proximity.getActiveAreas().get(0).getPlace().getName());

        // 0.01° of latitude is about 1.1 km, outside the geofence.
        run.moveTo(SdkRun.LAT + 0.01, SdkRun.LON);
        run.await(() -> heard.contains("exit Lot"));
        assertTrue(run.proximity.getActiveAreas().isEmpty());
    }

    @Test
    public void highAccuracyRenewsTheLocationUpdates() throws Exception {
        SdkRun run = new SdkRun();
        run.proximity.start("no-data-app", "test");
        run.settle();

        run.proximity.setHighAccuracyForLocation(true);
        run.await(() -> run.log.contains("location updates have been reset"));
        // Moving only after the reset means the update must arrive through the renewed request.
        run.moveTo(SdkRun.LAT, SdkRun.LON);

        run.await(() -> run.log.contains("location update received, location: %f,%f, accuracy: %f"));
    }
}
