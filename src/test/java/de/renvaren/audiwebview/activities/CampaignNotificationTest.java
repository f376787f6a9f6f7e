package de.renvaren.audiwebview.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;

import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.geofences.GeofenceTransitionsIntentService;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Once location is allowed, the campaign dealers' geofences are registered (Play services
 * stand-in); staying at a dealer notifies its campaign, and tapping the notification opens the
 * campaign's page.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignNotificationTest extends AppRun {

    @Test
    public void stayingAtTheDealerNotifiesItsCampaignWhichOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix at 52.50, 13.35 is about 4 km from the point simulated below. It is set before
        // the activity is built so the start finds location on.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(52.50, 13.35));
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        settle();

        // the user allows location when the app asks
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is recorded first so a permission check in the callback passes. The callback
        // is called directly because Robolectric shows no prompt.
        controller.get().onRequestPermissionsResult(100500, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle();

        // and stays at dealer D100 longer than the campaign's dwell time
        shadowOf(locationManager).simulateLocation(location(52.5201, 13.4051));
        // This advances only the looper clock by 61 s; no real time is waited.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        // The geofence transition arrives as a started service. Robolectric only records it, so it
        // is built and handled by hand below.
        Intent transition = shadowOf(app).getNextStartedService();
        assertEquals(GeofenceTransitionsIntentService.class.getName(), transition.getComponent().getClassName());
        Robolectric.buildIntentService(GeofenceTransitionsIntentService.class, transition).create().handleIntent();
        settle();

        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One dwell at one dealer must give exactly one notification.
        assertEquals(1, shadowOf(notificationManager).size());
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("Wintercheck", shadowOf(notification).getContentTitle().toString());
        assertEquals("Wintercheck bei Autohaus Nord", shadowOf(notification).getContentText().toString());
        // shown on Android 8+ only through a channel; a target of Android 12+ needs the tap's mutability named
        assertNotNull(notificationManager.getNotificationChannel(notification.getChannelId()));
        // The tap's PendingIntent must carry FLAG_IMMUTABLE.
        assertTrue((shadowOf(notification.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);

        // the tap reaches the running activity as the system delivers it: paused, new intent, resumed
        controller.pause().newIntent(shadowOf(notification.contentIntent).getSavedIntent()).resume();
        settle();
        // The campaign page is addressed by the dealer's id, D100.
        assertEquals("http://127.0.0.1/vtp/web/campaign?dealer=D100",
                shadowOf((WebView) controller.get().findViewById(R.id.fragment_web_web_view)).getLastLoadedUrl());
    }
}
