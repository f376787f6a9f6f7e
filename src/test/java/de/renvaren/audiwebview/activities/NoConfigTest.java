package de.renvaren.audiwebview.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import de.renvaren.audiwebview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The config server is down on a first start: the static config comes from the app's assets and
 * web pages, which need the runtime config, show the error page.
 */
@RunWith(RobolectricTestRunner.class)
public class NoConfigTest {

    @Test
    public void assetsConfigAndErrorPageWithoutServer() throws Exception {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Lets the failed server request and the assets fallback run out.
        AppRun.settleWhileTimePasses();
        // 1.0.0 is the version of the config in the app's assets.
        assertEquals("1.0.0", activity.getConfigVersion());

        activity.findViewById(R.id.navigation_main_text_view_search).performClick();
        AppRun.settleWhileTimePasses();
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) activity.findViewById(R.id.fragment_web_web_view)).getLastLoadDataWithBaseURL();
        // The error page goes in as data with the base URL search:; on failure, the assertion
        // message prints the whole page.
        assertEquals("search:", page.baseUrl);
        assertTrue(page.data, page.data.contains("ha.customReload()"));
    }
}
