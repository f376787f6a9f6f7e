package com.brinovo.android.backspin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brinovo.android.backspin.analytics.AnalyticsModule;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.model.venue.RootVenue;
import com.brinovo.android.backspin.navigation.NavigationModule;
import com.brinovo.android.backspin.notification.NotificationModule;
import com.brinovo.android.backspin.position.PositionModule;
import com.brinovo.android.backspin.proximity.ProximityModule;
import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.sensor.SensorModule;
import com.brinovo.android.backspin.zone.ZoneModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import localhost.BackspinBackend;

/**
 * BackspinSdk as a caller uses it, against the local backend replacement (a custom
 * ConnectionConfig URL on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class BackspinSdkTest {

    private static final String AUTH_KEY = "d2Vidmlldy1hcHA6bG9jYWwtc2VjcmV0";

    private String url;

    @Before
    public void setUp() {
        url = BackspinBackend.start().replaceAll("/+$", "");
    }

    @After
    public void tearDown() {
        BackspinSdk.finish();
        BackspinBackend.stop();
    }

    /** Waits for a listener's answer, which the SDK posts on the main looper. */
    static void await(boolean[] done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", done[0]);
    }

    @Test
    public void initStartsEveryModuleAndListsRootVenues() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        final boolean[] done = {false};
        final Object[] result = new Object[2];
        BackspinSdk.init(context, new ConnectionConfig(AUTH_KEY, url), new RootVenuesLoadedListener() {
            @Override
            public void onRootVenuesLoaded(List<RootVenue> rootVenues) {
                result[0] = rootVenues;
                done[0] = true;
            }

            @Override
            public void onError(DataError error) {
                result[1] = error;
                done[0] = true;
            }
        });
        assertTrue(BackspinSdk.isInitialized());
        assertNotNull(AnalyticsModule.getInstance());
        assertNotNull(ScanModule.getInstance());
        assertNotNull(PositionModule.getInstance());
        assertNotNull(NavigationModule.getInstance());
        assertNotNull(SensorModule.getInstance());
        assertNotNull(ProximityModule.getInstance());
        assertNotNull(ZoneModule.getInstance());
        assertNotNull(NotificationModule.getInstance());

        await(done);
        assertNull(result[1]);
        @SuppressWarnings("unchecked")
        List<RootVenue> venues = (List<RootVenue>) result[0];
        assertEquals("Autohaus Nord", venues.get(0).getName());
        assertEquals(100, (int) venues.get(0).getOwnScopeId());
        assertTrue(BackspinSdk.Data.getAccountId() > 0);

        BackspinSdk.finish();
        assertFalse(BackspinSdk.isInitialized());
    }
}
