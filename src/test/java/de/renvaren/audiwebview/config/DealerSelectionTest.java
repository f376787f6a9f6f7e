package de.renvaren.audiwebview.config;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.google.gson.Gson;

import de.renvaren.audiwebview.config.data.RuntimeConfig;
import de.renvaren.audiwebview.config.data.StaticConfig;
import de.renvaren.audiwebview.dao.DealerDao;
import de.renvaren.audiwebview.geofences.models.DealerModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class DealerSelectionTest {

    /** Campaign dealers of assets/config.json, active now, nearest to the user first, cut to the limit. */
    @Test
    public void nearestDealersWithActiveCampaignComeFirst() {
        final ConfigLoader assets = new AssetsConfigLoader(RuntimeEnvironment.getApplication(), new Gson());
        // No runtime config and the static config from the assets; the subscribe hooks do nothing.
        ConfigLoader configLoader = new ConfigLoader() {
            @Override
            public Observable<RuntimeConfig> getRuntimeConfigObservable() {
                // Completes at once without a value.
                return Observable.empty();
            }

            @Override
            public Observable<StaticConfig> getStaticConfigObservable() {
                return assets.getStaticConfigObservable();
            }

            @Override
            public void subscribeRuntimeConfigSubject() {
            }

            @Override
            public void subscribeStaticConfigSubject() {
            }
        };
        // A point in Munich, nearer to D200 than to the other campaign dealer.
        Location munich = new Location("test");
        munich.setLatitude(48.14);
        munich.setLongitude(11.58);

        DealerDao dealerDao = new DealerDao(configLoader);
        // Limit 5 exceeds the two active dealers, so both come back; limit 1 keeps only the
        // nearest.
        List<DealerModel> both = dealerDao.selectDealersWithActiveCampaignsOrderedByDistanceToUser(5, munich).toBlocking().single();
        List<DealerModel> nearest = dealerDao.selectDealersWithActiveCampaignsOrderedByDistanceToUser(1, munich).toBlocking().single();

        assertEquals(2, both.size());
        assertEquals("D200", both.get(0).getId());
        assertEquals(1, nearest.size());
        assertEquals("D200", nearest.get(0).getId());
    }
}
