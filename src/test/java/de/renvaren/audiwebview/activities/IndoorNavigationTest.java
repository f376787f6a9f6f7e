package de.renvaren.audiwebview.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.support.v4.app.Fragment;


import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.fragments.IndoorNavigationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * At the dealership, the car page's navigation button leads through the prompts to the car on
 * the dealer's indoor map (indoor SDK on the local backend); a dealer without an indoor venue has
 * none.
 */
@RunWith(RobolectricTestRunner.class)
public class IndoorNavigationTest extends AppRun {

    @Test
    public void navigationAtTheDealershipShowsTheCarOnTheIndoorMap() throws Exception {
        // The user stands next to the car's dealer, whose venue has an indoor map. Location and
        // Bluetooth are already on, so the next prompt is the active-Bluetooth one.
        final MainActivity_ activity = navigateAt(52.5201, 13.4051, "CAR-100001");
        waitFor(() -> activity.getString(R.string.dialog_bluetooth_granted_active_title).equals(dialogTitle()));
        // Button 1 of that prompt leads on to the indoor map.
        tapDialogButton(1);

        waitFor(() -> current(activity) instanceof IndoorNavigationFragment);
        final IndoorNavigationFragment map = (IndoorNavigationFragment) current(activity);
        // The car's indoor position, 52.5202, differs from the user's 52.5201, so it cannot be
        // taken from the user's location.
        assertEquals(52.5202, activity.getCarIndoorLocation().getLatitude(), 1e-9);
        // once the level plan is shown, the navigation to the car starts
        waitFor(map::isNavigating);
    }

    @Test
    public void dealerWithoutIndoorVenueHasNoIndoorNavigation() throws Exception {
        // The same prompts at the dealer of CAR-200001 end in the no-indoor-navigation dialog
        // instead of the map.
        final MainActivity_ activity = navigateAt(48.137, 11.575, "CAR-200001");
        waitFor(() -> activity.getString(R.string.dialog_no_indoor_navigation_title).equals(dialogTitle()));
    }

    /** Location granted, the user at the given point, Bluetooth on: taps the car's navigation and the first prompt. */
    private static MainActivity_ navigateAt(double latitude, double longitude, String carId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(latitude, longitude));
        // With Bluetooth off, the flow would first ask to enable it, as LocationPromptsTest shows.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        tapNavigationToCar(activity, carId);
        settle();
        // The permissions explanation comes first even though location is already granted.
        assertEquals(activity.getString(R.string.dialog_permissions_title), dialogTitle());
        tapDialogButton(1);
        return activity;
    }

    private static Fragment current(MainActivity_ activity) {
        // The fragment shown in the main container, or null before there is any.
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
    }
}
