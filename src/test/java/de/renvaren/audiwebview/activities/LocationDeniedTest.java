package de.renvaren.audiwebview.activities;

import static de.renvaren.audiwebview.activities.AppRun.dialogTitle;
import static de.renvaren.audiwebview.activities.AppRun.tapNavigationToCar;
import static de.renvaren.audiwebview.activities.AppRun.tapDialogButton;
import static de.renvaren.audiwebview.activities.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;


import de.renvaren.audiwebview.R;
import localhost.AppServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J17, error path: location denied at the navigation's prompt; the app explains, then offers the
 * way to the dealer in a maps app.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationDeniedTest {

    @After
    public void stopServers() {
        AppServers.stop();
    }

    @Test
    public void deniedLocationLeadsToTheOutdoorWayToTheDealer() throws Exception {
        AppServers.start();
        final MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ComponentName maps = new ComponentName("org.maps", "org.maps.MapActivity");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(maps, geo);
        tapNavigationToCar(activity);
        AppRun.settle();
        assertEquals(activity.getString(R.string.dialog_permissions_title), dialogTitle());
        tapDialogButton(1);
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertEquals(100500, shadowOf(activity).getLastRequestedPermission().requestCode);

        // the user denies
        activity.onRequestPermissionsResult(100500, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> activity.getString(R.string.dialog_location_not_granted_title).equals(dialogTitle()));
        tapDialogButton(2);
        waitFor(() -> activity.getString(R.string.dialog_outdoor_indoor_title).equals(dialogTitle()));
        tapDialogButton(2);

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("geo:52.52,13.405?q=52.52,13.405", shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
