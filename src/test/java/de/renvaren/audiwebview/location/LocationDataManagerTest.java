package de.renvaren.audiwebview.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import de.renvaren.audiwebview.GoogleApiClientWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class LocationDataManagerTest {

    /** The last known location of the connected Play services client (fused over the LocationManager). */
    @Test
    public void lastKnownLocationOfConnectedClient() {
        Application application = RuntimeEnvironment.getApplication();
        // Reading the last location needs the location permission.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location user = new Location(LocationManager.GPS_PROVIDER);
        user.setLatitude(48.14);
        user.setLongitude(11.58);
        // Stamped now, so the fix is current.
        user.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, user);

        GoogleApiClientWrapper wrapper = new GoogleApiClientWrapper(application);
        wrapper.getGoogleApiClient().connect();
        // Runs the main looper so the client is connected before the location is asked for.
        shadowOf(Looper.getMainLooper()).idle();

        TestSubscriber<Location> subscriber = new TestSubscriber<>();
        new LocationDataManager(application, wrapper).getLastKnownLocationObservable().subscribe(subscriber);
        // Waits at most 5 s and does not fail by itself; the asserts below fail if nothing
        // arrived.
        subscriber.awaitTerminalEvent(5, TimeUnit.SECONDS);

        subscriber.assertNoErrors();
        // The GPS fix's latitude passes through unchanged.
        assertEquals(48.14, subscriber.getOnNextEvents().get(0).getLatitude(), 1e-9);
    }
}
