package net.jaltavo.proximity.sdk.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProximityBuilderTest {

    /**
     * Building alone, without start, must give the real implementation and an installation id.
     */
    @Test
    public void buildInitialisesEveryModuleAndReturnsTheSdk() {
        Proximity proximity = new Proximity.Builder(RuntimeEnvironment.getApplication()).build();

        // ProximityModule falls back to the ProximityHolder placeholder when any module fails to init
        assertTrue(proximity instanceof ProximityImpl);
        // the installation id is created and stored in the database on first read
        assertFalse(proximity.getSdkInstallationId().isEmpty());
    }
}
