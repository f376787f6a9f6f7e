package de.renvaren.audiwebview.geofences;

import static de.renvaren.audiwebview.activities.AppRun.location;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** After a reboot the boot receiver's service registers the campaign geofences again. */
@RunWith(RobolectricTestRunner.class)
public class BootTest {

    @Test
    public void bootRegistersTheCampaignGeofencesAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location is on and a last fix is set, so the service has a location to register the
        // geofences with.
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(48.10, 11.50));

        // The receiver only starts BootService; the test then runs that service itself.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BootService.class.getName(), started.getComponent().getClassName());
        // Flags 0, start id 1.
        ServiceController<BootService> service = Robolectric.buildService(BootService.class, started).create().startCommand(0, 1);
        // the static config comes from the config server, else from the app's copy
        for (int i = 0; i < 300 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            // Up to 300 rounds of 100 ms, 30 s in all, for the service to finish and stop itself;
            // the assert below fails on timeout.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // the geofence of dealer D200 (from the config the app keeps) is watched again
        shadowOf(locationManager).simulateLocation(location(48.1371, 11.5751));
        // A fix inside D200's geofence, then 61 s of looper time. The transition arrives as a
        // start of GeofenceTransitionsIntentService.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        Intent transition = shadowOf(app).getNextStartedService();
        assertEquals(GeofenceTransitionsIntentService.class.getName(), transition.getComponent().getClassName());
    }
}
