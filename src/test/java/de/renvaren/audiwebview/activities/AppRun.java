package de.renvaren.audiwebview.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.fragments.WebViewFragment;
import com.brinovo.android.backspin.api.BackspinSdk;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import localhost.AppServers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;

/** What the app tests share: the local servers, and the steps of the car page, the navigation to a car and the campaigns. */
public class AppRun {

    /**
     * Only subclassed by the test classes; it holds shared static helpers and the server
     * lifecycle.
     */
    protected AppRun() {
    }

    /** Started before Robolectric creates the application, which loads the config from them. */
    @BeforeClass
    public static void startServers() {
        AppServers.start();
    }

    @AfterClass
    public static void stopServers() {
        // The servers run once per test class and are shared by all of its tests.
        AppServers.stop();
    }

    /** Runs the main looper while background work (config, VTP, SDK) comes back. */
    static void settle() throws InterruptedException {
        // Five rounds of idle plus 100 ms of real sleep give background threads at least 0.5 s to
        // post results. The last idle runs whatever the final sleep let in.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while a second passes on its clock (delayed deliveries come in). */
    static void settleWhileTimePasses() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            // Ten steps of 100 ms advance the looper clock by 1 s, with about 1 s of real time
            // alongside.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    /** Settles until the condition holds (it may throw while it does not), at most 30 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 300 rounds of 100 ms cap the wait at about 30 s of real time, not counting the time the
        // condition takes.
        for (int i = 0; i < 300; i++) {
            try {
                // Failed assertions (Error) and exceptions from the condition both count as not
                // met yet. Only the 30 s limit ends the wait.
                if (condition.call()) {
                    return;
                }
            } catch (Exception | Error notYet) {
                // not there yet
            }
            // the clock goes on too: image loads (Picasso) deliver in delayed batches
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Opens a car's detail page; the page's script hands {"carId"} to the app's bridge "ha", which
     * Robolectric's WebView does not run, so the bridge is called as the page would.
     */
    static WebViewFragment openCarPage(MainActivity_ activity, String carId) throws Exception {
        activity.goToCarPage(carId, null);
        settle();
        WebViewFragment page = (WebViewFragment) shadowOf((WebView) activity.findViewById(R.id.fragment_web_web_view))
                .getJavascriptInterface("ha");
        // carId is placed raw into the JSON, so it must not contain quotes or backslashes.
        page.pageInfo("{\"carId\":\"" + carId + "\"}");
        settle();
        return page;
    }

    /** Opens the car's page and, once the SDK has loaded the default dealer's cars, taps its navigation. */
    static void tapNavigationToCar(MainActivity_ activity, String carId) throws Exception {
        openCarPage(activity, carId);
        // the SDK starts with the first web page and loads the default dealer's venue and its cars
        waitFor(() -> BackspinSdk.Assets.getAssetByExternalId("CAR-100001") != null);
        activity.findViewById(R.id.fragment_web_footer_text_view_navigation).performClick();
    }

    /** A GPS fix of now at the given point. */
    public static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Wall time and elapsed realtime are both set to now, so the fix does not look stale.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one has been dismissed.
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    /** Taps the button of the dialog on top (1 to 3). */
    static void tapDialogButton(int option) throws InterruptedException {
        int[] buttons = {R.id.dialog_button_option1, R.id.dialog_button_option2, R.id.dialog_button_option3};
        // option is 1-based. A value of 0 or above 3 throws ArrayIndexOutOfBoundsException.
        ShadowDialog.getLatestDialog().findViewById(buttons[option - 1]).performClick();
        settle();
    }
}
