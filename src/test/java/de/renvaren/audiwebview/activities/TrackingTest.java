package de.renvaren.audiwebview.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.SwitchCompat;
import android.widget.ListView;

import de.renvaren.audiwebview.R;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Screens are tracked through the analytics library to its collection server until the user opts
 * out on the privacy page.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest extends AppRun {

    /**
     * Written by the local stub server, relative to the working directory; hits from all screens
     * accumulate in it.
     */
    private static final File HITS = new File("stubs/localhost/data/app/store/analytics-hits.txt");

    @Test
    public void screensAreTrackedUntilOptOut() throws Exception {
        // Android's HttpURLConnection is OkHttp's (the library posts its hits without setDoOutput)
        URL.setURLStreamHandlerFactory(new OkUrlFactory(new OkHttpClient()));
        // A stream handler factory can be set only once per JVM; a second call in the same JVM
        // throws an Error.
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // the device's network is up: the system's sticky connectivity broadcast, which Robolectric does not send
        activity.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settleWhileTimePasses();
        activity.findViewById(R.id.navigation_main_text_view_imprint).performClick();
        settleWhileTimePasses();
        assertTrue(hits(), hits().contains("pageName=Imprint screen"));

        activity.findViewById(R.id.navigation_main_text_view_legal).performClick();
        settleWhileTimePasses();
        // The first entry of the legal list opens the privacy page with the tracking switch.
        shadowOf((ListView) activity.findViewById(R.id.fragment_info_list_view)).performItemClick(0);
        settleWhileTimePasses();
        ((SwitchCompat) activity.findViewById(R.id.fragment_privacy_tracking_switch)).setChecked(false);
        // The switch is off from here on, so the feedback screen below must leave no hit.
        activity.findViewById(R.id.navigation_main_text_view_feedback).performClick();
        settleWhileTimePasses();
        assertTrue(hits(), hits().contains("pageName=Legal screen"));
        assertFalse(hits(), hits().contains("Feedback screen"));
    }

    private static String hits() throws Exception {
        // A missing file reads as no hits.
        return HITS.exists() ? new String(Files.readAllBytes(HITS.toPath()), StandardCharsets.UTF_8) : "";
    }
}
