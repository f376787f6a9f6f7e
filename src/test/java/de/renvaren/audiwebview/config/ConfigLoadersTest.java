package de.renvaren.audiwebview.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import de.renvaren.audiwebview.config.data.StaticConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoadersTest {

    /** The static-config fallback: assets/config.json, cached in the files dir, read back from there. */
    @Test
    public void assetsConfigIsCachedAndReadBackFromLocalStorage() {
        Context context = RuntimeEnvironment.getApplication();

        // single() fails unless the observable emits exactly one config.
        StaticConfig fromAssets = new AssetsConfigLoader(context, new Gson()).getStaticConfigObservable().toBlocking().single();
        assertEquals("de", fromAssets.getLanguage());
        assertEquals("D100", fromAssets.getStaticData().getDefaultDealerId());
        // The assets loader writes its copy to the files dir. The local-storage loader below reads
        // that file, so the order matters.
        assertTrue(context.getFileStreamPath("config.json").exists());

        StaticConfig fromCache = new LocalStorageConfigLoader(context, new Gson()).getStaticConfigObservable().toBlocking().single();
        assertEquals("1.0.0", fromCache.getVersion());
        // The first campaign lists two dealers.
        assertEquals(2, fromCache.getStaticData().getCampaignData().getCampaigns().get(0).getDealers().size());
    }
}
