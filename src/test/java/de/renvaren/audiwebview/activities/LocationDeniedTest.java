package de.renvaren.audiwebview.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;


import de.renvaren.audiwebview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Error path: location denied at the navigation's prompt; the app explains, then offers the
 * way to the dealer in a maps app, also for a dealer without an indoor venue.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationDeniedTest extends AppRun {

    @Test
    public void deniedLocationLeadsToTheOutdoorWayToTheDealer() throws Exception {
        final MainActivity_ activity = denyLocation("CAR-100001");
        waitFor(() -> activity.getString(R.string.dialog_outdoor_indoor_title).equals(dialogTitle()));
        // Button 2 of the outdoor/indoor dialog picks the outdoor way.
        tapDialogButton(2);

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The maps intent carries the dealer's point both as location and as query; this test sets
        // no user location.
        assertEquals("geo:52.52,13.405?q=52.52,13.405", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void dealerWithoutIndoorVenueIsOfferedTheOutdoorWay() throws Exception {
        final MainActivity_ activity = denyLocation("CAR-200001");
        waitFor(() -> activity.getString(R.string.dialog_outdoor_title).equals(dialogTitle()));
        // For a dealer without an indoor venue, the outdoor dialog offers the way on button 1.
        tapDialogButton(1);

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("geo:48.137,11.575?q=48.137,11.575", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    /** Taps the car's navigation, denies location and declines to allow it after the explanation. */
    private static MainActivity_ denyLocation(String carId) throws Exception {
        final MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // A maps activity for ACTION_VIEW geo: in the default category, so the geo intent resolves
        // to an activity in the test's package manager.
        ComponentName maps = new ComponentName("org.maps", "org.maps.MapActivity");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(maps, geo);
        tapNavigationToCar(activity, carId);
        settle();
        assertEquals(activity.getString(R.string.dialog_permissions_title), dialogTitle());
        tapDialogButton(1);
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        // The app's request code; the denial below must be delivered with the same code.
        assertEquals(100500, shadowOf(activity).getLastRequestedPermission().requestCode);

        // the user denies
        activity.onRequestPermissionsResult(100500, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> activity.getString(R.string.dialog_location_not_granted_title).equals(dialogTitle()));
        // Button 2 declines; button 1 would emit the allow option, as DialogManagerTest shows.
        tapDialogButton(2);
        return activity;
    }
}
