package de.renvaren.audiwebview;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import de.renvaren.audiwebview.config.ConfigProxy;
import de.renvaren.audiwebview.config.data.StaticConfig;
import de.renvaren.audiwebview.dao.DealerDao;
import de.renvaren.audiwebview.geofences.CampaignManager;
import de.renvaren.audiwebview.location.LocationDataManager;
import de.renvaren.audiwebview.network.WebTrackingCookieHandler;
import de.renvaren.audiwebview.tracking.AMCTracking;

import okhttp3.OkHttpClient;

import rx.Subscriber;

/**
 * Builds what the activity and the services share: the HTTP client, the config proxy, the
 * location and campaign managers and the tracking. BootService and
 * GeofenceTransitionsIntentService run without the activity, so all of it is made in onCreate.
 */
public class AudiApplication extends Application {

    /**
     * Renaming this starts the campaign manager with empty preferences.
     */
    private static final String SHARED_PREFERENCES_NAME = "audi-preferences";

    private OkHttpClient mOkHttpClient;
    private ConfigProxy mConfigProxy;
    private GoogleApiClientWrapper mGoogleApiClientWrapper;
    private LocationDataManager mLocationDataManager;
    private CampaignManager mCampaignManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Tracking gets its context first, because the campaign manager below is handed
        // AMCTracking.INSTANCE.
        AMCTracking.INSTANCE.setContext(this);
        AMCTracking.INSTANCE.setWebTrackingState(new WebTrackingCookieHandler(this));

        mOkHttpClient = new OkHttpClient.Builder().build();

        // The config URL goes in as the third argument: WebConfigLoader requests it as the full URL.
        mConfigProxy = new ConfigProxy(this, getString(R.string.config_base_url), getString(R.string.config_url));

        mGoogleApiClientWrapper = new GoogleApiClientWrapper(this);
        // The location manager needs the API client wrapper, so the wrapper is built first.
        mLocationDataManager = new LocationDataManager(this, mGoogleApiClientWrapper);

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // The campaign manager needs the location manager and, through DealerDao, the config
        // proxy, so it is built after both.
        mCampaignManager = new CampaignManager(this, mLocationDataManager, sharedPreferences,
                new DealerDao(mConfigProxy), AMCTracking.INSTANCE);

        // Campaigns changed on the config server re-register the dealer geofences.
        mConfigProxy.getStaticConfigObservable().subscribe(new Subscriber<StaticConfig>() {
            @Override
            public void onCompleted() {
            }

            // The error is swallowed. Under Rx rules an error ends the subscription, so later
            // config updates no longer reach the campaign manager.
            @Override
            public void onError(Throwable e) {
            }

            // The subscription is made after mCampaignManager is assigned, so it is never null
            // here.
            @Override
            public void onNext(StaticConfig staticConfig) {
                // A null config or null static data is skipped, leaving the current campaign data
                // in place.
                if (staticConfig != null && staticConfig.getStaticData() != null) {
                    mCampaignManager.onCampaignDataReceived(staticConfig.getStaticData().getCampaignData());
                }
            }
        });
    }

    /**
     * The getters return null until onCreate has run.
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public ConfigProxy getConfigProxy() {
        return mConfigProxy;
    }

    public CampaignManager getCampaignManager() {
        return mCampaignManager;
    }

    public GoogleApiClientWrapper getGoogleApiClientWrapper() {
        return mGoogleApiClientWrapper;
    }

    public LocationDataManager getLocationDataManager() {
        return mLocationDataManager;
    }
}
