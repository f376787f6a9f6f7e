package net.jaltavo.proximity.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.jaltavo.proximity.sdk.SdkRun;
import net.jaltavo.proximity.sdk.core.identity.IdentityStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProximityStartTest {

    @Test
    public void startStoresAppIdAndEnvironmentUntilStop() throws Exception {
        SdkRun run = new SdkRun();
        Proximity proximity = run.proximity;
        IdentityStore identity = SdkRun.core().getSdkPrefs();

        proximity.start("demo-app", "test");
        // A second start while running keeps the first app id, as the assertions below show.
        proximity.start("other-app", "qa");

        assertTrue(proximity.isRunning());
        assertEquals("demo-app", identity.getAppId());
        // the services' domain for a non-prod environment: "-<environment>." before the SDK's domain
        assertEquals("-test." + proximity.getDomain(), identity.getServiceDomain());
        proximity.stop();
        assertFalse(proximity.isRunning());
        // Stop also clears the active areas.
        assertTrue(proximity.getActiveAreas().isEmpty());
    }

    @Test
    public void installationIdStaysAndUserReferenceIsKept() {
        Proximity proximity = new SdkRun().proximity;
        String installationId = proximity.getSdkInstallationId();

        proximity.setUserReference("customer-42");

        assertEquals(installationId, proximity.getSdkInstallationId());
        assertEquals("customer-42", proximity.getUserReference());
        // Null clears the stored reference.
        proximity.setUserReference(null);
        assertNull(proximity.getUserReference());
    }
}
