package de.renvaren.audiwebview.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.support.v7.widget.SwitchCompat;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.network.WebTrackingCookieHandler;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * App jobs (config loading, side menu, home buttons, legal pages, privacy switch, imprint) run from MainActivity_ against the local servers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest extends AppRun {

    private MainActivity_ activity;

    @Before
    public void start() throws Exception {
        // Each test gets a fresh activity through create, start and resume, and the settle lets
        // the config request to the local servers return before any assertion.
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        settle();
    }

    @Test
    public void webConfigIsLoadedAndCached() {
        // The local servers hand out config version 1.0.1, and the imprint test expects the same
        // value at the end of its version text.
        assertEquals("1.0.1", activity.getConfigVersion());
        // The loaded config is kept in the app's private files as config.json.
        assertTrue(activity.getFileStreamPath("config.json").exists());
    }

    @Test
    public void homeInfoOpensTheInfoPage() throws Exception {
        activity.findViewById(R.id.fragment_home_text_info).performClick();
        settle();
        assertEquals("http://127.0.0.1/vtp/web/info", loadedUrl());
    }

    @Test
    public void pageWhoseAddressMentionsInfoOpensItself() throws Exception {
        // Here "info" appears only in the query, so the page has to load exactly as given rather
        // than switch to /vtp/web/info.
        activity.goToUrl("http://127.0.0.1/vtp/web/cars/CAR-100001?tab=info");
        settle();
        assertEquals("http://127.0.0.1/vtp/web/cars/CAR-100001?tab=info", loadedUrl());
    }

    @Test
    public void legalSectionOpensItsTextPage() throws Exception {
        // Positions follow the legal list's order: 1 is the terms page, and 0 is the privacy page
        // with the tracking switch.
        openLegalSection(1);
        assertEquals("Nutzungsbedingungen", title());
        assertTrue(((TextView) activity.findViewById(R.id.fragment_text_view)).getText().toString().startsWith("Es gelten"));
    }

    @Test
    public void privacySwitchOffWritesTheOptOutCookie() throws Exception {
        openLegalSection(0);
        SwitchCompat trackingSwitch = activity.findViewById(R.id.fragment_privacy_tracking_switch);
        // Tracking starts enabled. A new handler reads the state back after unchecking, so the
        // switch has to store it and not only show it.
        assertTrue(trackingSwitch.isChecked());
        trackingSwitch.setChecked(false);
        assertFalse(new WebTrackingCookieHandler(activity).isWebTrackingEnabled());
    }

    @Test
    public void toolbarOpensTheMenuAndAPickClosesIt() throws Exception {
        DrawerLayout drawer = activity.findViewById(R.id.activity_main_drawer);
        Toolbar toolbar = activity.findViewById(R.id.activity_main_toolbar);
        // The toolbar's navigation icon is an ImageButton with no id of its own, so every
        // ImageButton child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Opening and closing are animated. Without running the slide, isDrawerOpen does not
        // reflect the click.
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.findViewById(R.id.navigation_main_text_view_info).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Picking a menu item both closes the drawer and sets the toolbar title.
        assertEquals(activity.getString(R.string.information_title), title());
    }

    @Test
    public void imprintShowsVersionsAndTheConfigsImprint() throws Exception {
        activity.findViewById(R.id.navigation_main_text_view_imprint).performClick();
        settle();
        String version = text(R.id.fragment_imprint_text_view_version);
        // The app version line comes first and the config version line comes last. The message
        // argument prints the whole text on failure.
        assertTrue(version, version.startsWith("Version 3.2.39.de\n") && version.endsWith("Konfiguration: 1.0.1"));
        assertTrue(text(R.id.fragment_imprint_text_view_imprint).startsWith("Renvaren GmbH"));
    }

    /** Runs the drawer's slide as frames would (Robolectric draws no frames). */
    private static void slide(DrawerLayout drawer) throws InterruptedException {
        // 50 steps of 20 ms advance the looper clock by 1 s, and each computeScroll moves the
        // drawer's scroller one frame.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * position is the row index in the legal page's list, counted from 0.
     */
    private void openLegalSection(int position) throws Exception {
        activity.findViewById(R.id.navigation_main_text_view_legal).performClick();
        settle();
        ListView sections = activity.findViewById(R.id.fragment_info_list_view);
        shadowOf(sections).performItemClick(position);
        settle();
    }

    private String loadedUrl() {
        return shadowOf((WebView) activity.findViewById(R.id.fragment_web_web_view)).getLastLoadedUrl();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.activity_main_toolbar_title)).getText().toString();
    }
}
