package de.renvaren.audiwebview.activities;

import static de.renvaren.audiwebview.activities.AppRun.dialogTitle;
import static de.renvaren.audiwebview.activities.AppRun.tapNavigationToCar;
import static de.renvaren.audiwebview.activities.AppRun.tapDialogButton;
import static de.renvaren.audiwebview.activities.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;


import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.fragments.IndoorNavigationFragment;
import localhost.AppServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J13: at the dealership, the car page's navigation button leads through the prompts to the car on
 * the dealer's indoor map (indoor SDK on the local backend).
 */
@RunWith(RobolectricTestRunner.class)
public class IndoorNavigationTest {

    @After
    public void stopServers() {
        AppServers.stop();
    }

    @Test
    public void navigationAtTheDealershipShowsTheCarOnTheIndoorMap() throws Exception {
        AppServers.start();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location atDealer = new Location(LocationManager.GPS_PROVIDER);
        atDealer.setLatitude(52.5201);
        atDealer.setLongitude(13.4051);
        atDealer.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, atDealer);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        final MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        tapNavigationToCar(activity);
        AppRun.settle();
        assertEquals(activity.getString(R.string.dialog_permissions_title), dialogTitle());
        tapDialogButton(1);
        waitFor(() -> activity.getString(R.string.dialog_bluetooth_granted_active_title).equals(dialogTitle()));
        tapDialogButton(1);

        waitFor(() -> current(activity) instanceof IndoorNavigationFragment);
        final IndoorNavigationFragment map = (IndoorNavigationFragment) current(activity);
        assertEquals(52.5202, activity.getCarIndoorLocation().getLatitude(), 1e-9);
        // once the level plan is shown, the navigation to the car starts
        waitFor(map::isNavigating);
    }

    private static Fragment current(MainActivity_ activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
    }
}
