package de.renvaren.audiwebview.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.fragments.WebViewFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Car pages (search and detail with the "ha" bridge, gallery, code entry) run from MainActivity_
 * against the local servers.
 */
@RunWith(RobolectricTestRunner.class)
public class CarPagesTest extends AppRun {

    private ActivityController<MainActivity_> controller;
    private MainActivity_ activity;

    @Before
    public void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        activity = controller.get();
        // This waits with time passing, not settle, so that delayed deliveries from the start have
        // come in.
        settleWhileTimePasses();
    }

    @Test
    public void detailPageShowsTheFooterWithTheDealersPhone() throws Exception {
        activity.findViewById(R.id.navigation_main_text_view_search).performClick();
        settleWhileTimePasses();
        // the user taps the car without an embedded dealer location: its phone comes from the dealer
        openDetailPage("CAR-100004");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_web_footer).getVisibility());
        View call = activity.findViewById(R.id.fragment_web_footer_text_view_call);
        assertTrue(call.isEnabled());
        call.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is the dealer's phone from the dealer lookup, since CAR-100004 has no
        // location of its own.
        assertEquals("tel:+49 30 5550100", dial.getDataString());
    }

    @Test
    public void landscapeOnADetailPageOpensTheGallery() throws Exception {
        activity.findViewById(R.id.navigation_main_text_view_search).performClick();
        settleWhileTimePasses();
        openDetailPage("CAR-100001");
        // The qualifier only takes effect once configurationChange delivers it to the activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        settleWhileTimePasses();
        ViewPager pager = activity.findViewById(R.id.fragment_gallery_view_pager);
        // CAR-100001 has two gallery images. The toolbar is hidden while the gallery shows, and a
        // drawable on page 0 means the image load finished.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_main_toolbar).getVisibility());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
    }

    @Test
    public void knownCodeOpensItsCarPage() throws Exception {
        enterCode("k7qx2m4p");
        assertTrue(loadedUrl(), loadedUrl().endsWith("/vtp/web/cars/CAR-100001"));
    }

    @Test
    public void unknownCodeOpensNotFoundAndBackToCodeEntry() throws Exception {
        enterCode("ZZ99ZZ99");
        assertEquals(activity.getString(R.string.enter_code_not_found_title), text(R.id.activity_main_toolbar_title));
        assertEquals(activity.getString(R.string.enter_code_error_not_found_message), text(R.id.fragment_code_not_found_description));
        activity.findViewById(R.id.fragment_code_not_found_reenter_code_text_view).performClick();
        settleWhileTimePasses();
        assertEquals(activity.getString(R.string.enter_code_title), text(R.id.activity_main_toolbar_title));
    }

    /** Loads the car's link of the list page, then hands the detail page's info to the bridge, as its script does. */
    private void openDetailPage(String carId) throws Exception {
        WebView webView = activity.findViewById(R.id.fragment_web_web_view);
        // Robolectric's WebView renders nothing, so the list page is fetched directly and its link
        // to the car is looked up. carId goes into the pattern unquoted; ids of letters, digits
        // and '-' match literally.
        Matcher link = Pattern.compile("href=\"([^\"]*/" + carId + ")\"").matcher(fetch(shadowOf(webView).getLastLoadedUrl()));
        assertTrue(link.find());
        webView.loadUrl(link.group(1));
        // The payload is whatever sits between the single quotes of ha.pageInfo('...'), so a
        // payload that contains ' would be cut short.
        Matcher info = Pattern.compile("ha\\.pageInfo\\('([^']*)'\\)").matcher(fetch(link.group(1)));
        assertTrue(info.find());
        final WebViewFragment bridge = (WebViewFragment) shadowOf(webView).getJavascriptInterface("ha");
        final String payload = info.group(1);
        // A page's script calls a JavaScript bridge on a WebView thread, not the main thread. join
        // makes sure the call has returned before settling.
        Thread script = new Thread(() -> bridge.pageInfo(payload));
        script.start();
        script.join();
        settleWhileTimePasses();
    }

    private void enterCode(String code) throws Exception {
        activity.findViewById(R.id.navigation_main_text_view_enter_code).performClick();
        settleWhileTimePasses();
        ((EditText) activity.findViewById(R.id.fragment_code_car_code_edit_text)).setText(code);
        activity.findViewById(R.id.fragment_code_view_car_text_view).performClick();
        settleWhileTimePasses();
    }

    private String loadedUrl() {
        return shadowOf((WebView) activity.findViewById(R.id.fragment_web_web_view)).getLastLoadedUrl();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter returns the whole stream as one token. An empty body throws
            // NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
