package de.renvaren.audiwebview.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebTrackingCookieHandlerTest {

    @Test
    public void optOutCookiesSwitchTrackingOff() {
        WebTrackingCookieHandler handler = new WebTrackingCookieHandler(RuntimeEnvironment.getApplication());
        // A fresh app starts with web tracking on, and disabling it through the handler turns it
        // off.
        assertTrue(handler.isWebTrackingEnabled());

        handler.disableWebTracking();
        assertFalse(handler.isWebTrackingEnabled());
    }
}
