package de.renvaren.audiwebview.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brinovo.android.backspin.api.BackspinSdk;

import de.renvaren.audiwebview.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback from the side menu's page, sent as the indoor SDK's analytics event to the local
 * backend.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppRun {

    /**
     * The path is relative to the test run's working directory. The local backend writes the
     * events it receives to this file.
     */
    private static final File EVENTS = new File("stubs/localhost/data/backspin/store/analytics-events.json");

    private MainActivity_ activity;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        settle();
    }

    @Test
    public void feedbackReachesTheBackendAsAnalyticsEvent() throws Exception {
        // no web page first: the indoor SDK starts with the config and loads the default dealer's venue
        waitFor(() -> BackspinSdk.Assets.getAssetByExternalId("CAR-100001") != null);

        // Sending comes only after the SDK has loaded, since the event goes out through it.
        openFeedback();
        ((RadioButton) activity.findViewById(R.id.rating_rb_4)).setChecked(true);
        ((TextView) activity.findViewById(R.id.opinion_et)).setText("Gute Beratung");
        activity.findViewById(R.id.send_button).performClick();
        settle();
        // A successful send shows the thanks dialog, and its positive button leads back to home.
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.findViewById(R.id.fragment_home_text_search) != null);

        // The backend may write the file late, so the wait lasts until it exists and holds the
        // text.
        waitFor(() -> EVENTS.exists() && read(EVENTS).contains("Gute Beratung"));
        // Whitespace is removed so the checks do not depend on the JSON layout. The rating is
        // stored as the string "4", and the recommendation that was never chosen as "0".
        String stored = read(EVENTS).replaceAll("\\s", "");
        assertTrue(stored, stored.contains("\"feedback\"") && stored.contains("\"rating\":\"4\"") && stored.contains("\"recommendation\":\"0\""));
    }

    @Test
    public void sendNeedsSomeFeedbackAndAConnection() throws Exception {
        openFeedback();
        // With no rating, recommendation or text, send is disabled. Choosing one recommendation
        // enables it.
        assertFalse(activity.findViewById(R.id.send_button).isEnabled());
        ((RadioButton) activity.findViewById(R.id.recommendation_rb_2)).setChecked(true);
        assertTrue(activity.findViewById(R.id.send_button).isEnabled());

        // A null active network means offline. Sending then shows a toast and no thanks dialog.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.send_button).performClick();
        settle();
        assertEquals(activity.getString(R.string.code_internet_error_message), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private void openFeedback() throws Exception {
        activity.findViewById(R.id.navigation_main_text_view_feedback).performClick();
        settle();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
