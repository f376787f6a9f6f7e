package de.renvaren.audiwebview.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import de.renvaren.audiwebview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start (README): MainActivity_ against the local servers, printing what each side-menu
 * page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppRun {

    @Test
    public void startsAndOpensTheSideMenuPages() throws Exception {
        // the QR scanner page plays a beep: Robolectric's MediaPlayer wants to know its length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // MediaInfo(100, 0) reports a 100 ms sound with no preparation delay. The provider is set
        // before the activity exists.
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        settle();
        print(activity, "start");

        // search, reset search and favourites load the car search's web pages from the runtime config
        int[] web = {R.id.navigation_main_text_view_search, R.id.navigation_main_text_view_reset_search,
                R.id.navigation_main_text_view_favorites};
        // urls[i] belongs to web[i]. Search and reset search both end in /vtp/web/.
        String[] urls = {"/vtp/web/", "/vtp/web/", "/vtp/web/favorites"};
        for (int i = 0; i < web.length; i++) {
            activity.findViewById(web[i]).performClick();
            settle();
            print(activity, activity.getResources().getResourceEntryName(web[i]));
            String loaded = shadowOf((WebView) activity.findViewById(R.id.fragment_web_web_view)).getLastLoadedUrl();
            System.out.println("SCREEN web page: " + loaded);
            // Only the suffix is compared, because the host comes from the runtime config.
            assertTrue(loaded, loaded.endsWith(urls[i]));
        }
        activity.findViewById(R.id.navigation_main_text_view_home).performClick();
        settle();
        // The home fragment's search text only exists when the home page is shown.
        assertNotNull(activity.findViewById(R.id.fragment_home_text_search));
        print(activity, "home");

        int[] items = {R.id.navigation_main_text_view_enter_code, R.id.navigation_main_text_view_feedback,
                R.id.navigation_main_text_view_legal, R.id.navigation_main_text_view_info,
                R.id.navigation_main_text_view_imprint, R.id.navigation_main_text_view_scan};
        // titles[i] belongs to items[i], so both arrays must keep the same length and order.
        int[] titles = {R.string.enter_code_title, R.string.feedback_title, R.string.legal_title,
                R.string.information_title, R.string.imprint_title, R.string.qr_code_scanner_title};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            settle();
            // print returns the toolbar title, so each page is printed and its title checked in
            // one step.
            assertEquals(activity.getString(titles[i]), print(activity, activity.getResources().getResourceEntryName(items[i])));
        }
    }

    /**
     * Prints the toolbar title and every visible non-empty text under the container, in tree
     * order, and returns the title.
     */
    private static String print(MainActivity_ activity, String step) {
        String title = ((TextView) activity.findViewById(R.id.activity_main_toolbar_title)).getText().toString();
        StringBuilder screen = new StringBuilder();
        texts(activity.findViewById(R.id.activity_main_container), screen);
        System.out.println("SCREEN " + step + ": [" + title + "]" + screen);
        return title;
    }

    private static void texts(View view, StringBuilder out) {
        // INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so the printout holds only what is readable.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
