package de.renvaren.audiwebview.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;


import de.renvaren.audiwebview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * With location allowed but the location service and Bluetooth off, the navigation to a car
 * prompts for each and goes on once the user has switched them on.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationPromptsTest extends AppRun {

    @Test
    public void locationServiceAndBluetoothArePromptedFor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Permission is granted but the GPS provider is off, so the first prompt is the
        // location-granted one, asking to switch the service on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Location atDealer = new Location(LocationManager.GPS_PROVIDER);
        atDealer.setLatitude(52.5201);
        atDealer.setLongitude(13.4051);
        // Stamped with the current elapsed time, so the fix is as new as the test.
        atDealer.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, atDealer);
        // Bluetooth starts off, so the prompt after the location step is the inactive one.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        final MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        tapNavigationToCar(activity, "CAR-100001");
        waitFor(() -> activity.getString(R.string.dialog_location_granted_title).equals(dialogTitle()));
        tapDialogButton(1);
        Intent settings = started(activity, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The provider is switched on before the result is delivered, so whatever the app checks
        // on its return sees it on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        // Once the location service is on, the flow starts again at the permissions explanation.
        waitFor(() -> activity.getString(R.string.dialog_permissions_title).equals(dialogTitle()));
        tapDialogButton(1);

        waitFor(() -> activity.getString(R.string.dialog_bluetooth_granted_inactive_title).equals(dialogTitle()));
        tapDialogButton(1);
        Intent enable = started(activity, BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Same order for Bluetooth: it is enabled before the enable request's result arrives.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(activity).receiveResult(enable, Activity.RESULT_OK, null);
        waitFor(() -> activity.getString(R.string.dialog_bluetooth_granted_active_title).equals(dialogTitle()));
    }

    private static Intent started(MainActivity_ activity, String action) throws Exception {
        // Takes the next activity started for result and checks its action. It hands back the
        // intent that receiveResult needs to match the request.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        return started.intent;
    }
}
