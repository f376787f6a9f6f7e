package de.renvaren.audiwebview.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.TextView;

import de.renvaren.audiwebview.R;
import localhost.AppServers;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The side menu (opened from the toolbar, closed by a pick) and the imprint page, from MainActivity_
 * against the local servers.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {

    private MainActivity_ activity;

    @Before
    public void start() throws Exception {
        AppServers.start();
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        settle();
    }

    @After
    public void stopServers() {
        AppServers.stop();
    }

    @Test
    public void toolbarOpensTheMenuAndAPickClosesIt() throws Exception {
        DrawerLayout drawer = activity.findViewById(R.id.activity_main_drawer);
        Toolbar toolbar = activity.findViewById(R.id.activity_main_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.findViewById(R.id.navigation_main_text_view_info).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(activity.getString(R.string.information_title), text(R.id.activity_main_toolbar_title));
    }

    @Test
    public void imprintShowsVersionsAndTheConfigsImprint() throws Exception {
        activity.findViewById(R.id.navigation_main_text_view_imprint).performClick();
        settle();
        String version = text(R.id.fragment_imprint_text_view_version);
        assertTrue(version, version.startsWith("Version 3.2.39.de\n") && version.endsWith("Konfiguration: 1.0.0"));
        assertTrue(text(R.id.fragment_imprint_text_view_imprint).startsWith("Renvaren GmbH"));
    }

    /** Runs the drawer's slide as frames would (Robolectric draws no frames). */
    private static void slide(DrawerLayout drawer) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }
}
