package com.brinovo.android.backspin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.brinovo.android.backspin.analytics.AnalyticsModule;
import com.brinovo.android.backspin.analytics.dispatcher.AnalyticsDispatcher;
import com.brinovo.android.backspin.api.account.AccountEditor;
import com.brinovo.android.backspin.api.account.fields.AccountField;
import com.brinovo.android.backspin.api.account.fields.AccountFieldFreeTextSingle;
import com.brinovo.android.backspin.api.leaflet.LeafletEditor;
import com.brinovo.android.backspin.api.likes.LikeEditor;
import com.brinovo.android.backspin.api.navigation.NavigationRoute;
import com.brinovo.android.backspin.api.navigation.NavigationTask;
import com.brinovo.android.backspin.api.navigation.RouteCalculationListener;
import com.brinovo.android.backspin.assets.model.Asset;
import com.brinovo.android.backspin.assets.model.AssetPosition;
import com.brinovo.android.backspin.assets.watcher.AssetPositionUpdateListener;
import com.brinovo.android.backspin.assets.watcher.AssetWatcher;
import com.brinovo.android.backspin.assets.watcher.ConnectionListener;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.data.loaders.Callback;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.venue.RootVenue;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.model.venue.VenueOffer;
import com.brinovo.android.backspin.navigation.NavigationModule;
import com.brinovo.android.backspin.notification.NotificationModule;
import com.brinovo.android.backspin.position.PositionModule;
import com.brinovo.android.backspin.proximity.ProximityModule;
import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.sensor.abstracts.SensorObserver;
import com.brinovo.android.backspin.sensor.implementations.AltitudeSensor;
import com.brinovo.android.backspin.sensor.SensorModule;
import com.brinovo.android.backspin.zone.ZoneModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import localhost.BackspinBackend;

/**
 * BackspinSdk's jobs as a caller uses them, against the local backend replacement (a custom
 * ConnectionConfig URL on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class BackspinSdkTest {

    private static final String AUTH_KEY = "d2Egvjjcko8umCK8eT7xCRtcy6SlbeY4";
    private static final String USER_TOKEN = "local-user-token-7";
    private static final String STORE = "stubs/localhost/data/backspin/store";

    private String url;

    @Before
    public void setUp() {
        // Trailing slashes are stripped before the URL goes into ConnectionConfig.
        url = BackspinBackend.start().replaceAll("/+$", "");
    }

    @After
    public void tearDown() {
        BackspinSdk.finish();
        // the dispatcher is a process-wide singleton that outlives Robolectric's application: its
        // last upload time would hold back the next test's events for a send interval
        AnalyticsDispatcher.getInstance(RuntimeEnvironment.getApplication()).getSharedPreferences().edit().clear().commit();
        BackspinBackend.stop();
    }

    /** Collects the answer of any of the SDK's listeners, which it posts on the main looper. */
    static class Answer<T> implements RootVenuesLoadedListener, DataLoadedListener, DataLoadedResultListener<T>,
            Callback, RouteCalculationListener {
        Object value;
        Object error;
        /**
         * Volatile, so that a set from another thread is seen by the polling loop.
         */
        volatile boolean done;

        @Override public void onRootVenuesLoaded(List<RootVenue> rootVenues) { value = rootVenues; done = true; }
        @Override public void onSuccess(T object) { value = object; done = true; }
        @Override public void onSuccess() { done = true; }
        /**
         * An error also ends the wait, and get then fails on it.
         */
        @Override public void onError(DataError error) { this.error = error; done = true; }
        @Override public void onRouteCalculated(NavigationRoute route) { value = route; done = true; }
        /**
         * The error is set to a string, so get fails with this text.
         */
        @Override public void onRouteNotFound() { error = "route not found"; done = true; }

        void await() throws InterruptedException {
            // Waits up to 15 s, running the main looper's posts every 10 ms. It fails with "no
            // answer" if nothing arrived.
            long end = System.currentTimeMillis() + 15000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
        }

        @SuppressWarnings("unchecked")
        <R> R get() throws InterruptedException {
            await();
            // await alone lets a caller inspect the error instead.
            assertNull("error " + error, error);
            // Unchecked: the caller picks the type that fits the listener that was answered.
            return (R) value;
        }
    }

    private List<RootVenue> init(ConnectionConfig config) throws InterruptedException {
        Answer<Void> venues = new Answer<>();
        BackspinSdk.init(RuntimeEnvironment.getApplication(), config, venues);
        return venues.get();
    }

    /** Init, then load the first root venue's data set and make it current. */
    private RootVenue initAndLoad(ConnectionConfig config) throws InterruptedException {
        // Always the first root venue of the list.
        RootVenue rootVenue = init(config).get(0);
        Answer<Void> loaded = new Answer<>();
        BackspinSdk.Data.load(rootVenue, loaded);
        loaded.get();
        return rootVenue;
    }

    @Test
    public void initStartsEveryModuleAndListsRootVenues() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Answer<Void> answer = new Answer<>();
        BackspinSdk.init(context, new ConnectionConfig(AUTH_KEY, url), answer);
        assertTrue(BackspinSdk.isInitialized());
        assertNotNull(AnalyticsModule.getInstance());
        assertNotNull(ScanModule.getInstance());
        assertNotNull(PositionModule.getInstance());
        assertNotNull(NavigationModule.getInstance());
        assertNotNull(SensorModule.getInstance());
        assertNotNull(ProximityModule.getInstance());
        assertNotNull(ZoneModule.getInstance());
        assertNotNull(NotificationModule.getInstance());

        List<RootVenue> venues = answer.get();
        assertEquals("Autohaus Nord", venues.get(0).getName());
        assertEquals(100, (int) venues.get(0).getOwnScopeId());
        // the ids of the app registration
        assertEquals(3, BackspinSdk.Data.getAppId());
        assertTrue(BackspinSdk.Data.getAccountId() > 0);

        // finish must also clear the initialized state.
        BackspinSdk.finish();
        assertFalse(BackspinSdk.isInitialized());
    }

    @Test
    public void loadsRootVenueAndReadsItsContentFromCache() throws InterruptedException {
        RootVenue rootVenue = initAndLoad(new ConnectionConfig(AUTH_KEY, url));
        assertEquals(rootVenue, BackspinSdk.Data.getCurrentRootVenue());
        assertTrue(BackspinSdk.Data.isCached(rootVenue));

        Level ground = BackspinSdk.Data.getLevelByNumber(0);
        assertEquals(ground, BackspinSdk.Data.getLevel(ground.getId()));
        Venue reception = BackspinSdk.Data.getVenue(201);
        assertEquals("Reception", reception.getName());
        assertFalse(BackspinSdk.Data.getBeacons().isEmpty());
        assertFalse(BackspinSdk.Data.getVenueOffers().isEmpty());
        assertFalse(BackspinSdk.Data.getVenueCategories().isEmpty());
        assertFalse(BackspinSdk.Data.getNotificationConfigs().isEmpty());
        assertEquals(1, BackspinSdk.Data.getNavigationGraphs().size());
    }

    @Test
    public void failedReloadRestartsTheModulesItStopped() throws InterruptedException {
        RootVenue rootVenue = initAndLoad(new ConnectionConfig(AUTH_KEY, url));
        BackspinSdk.Position.start();
        BackspinBackend.stop(); // no network
        Answer<Void> reload = new Answer<>();
        // With the backend down this reload fails. Position, running before, must be running again
        // afterwards.
        BackspinSdk.Data.load(rootVenue, true, reload);
        reload.await();
        assertNotNull(reload.error);
        assertTrue(BackspinSdk.Position.isStarted());
    }

    @Test
    public void editsAndSynchronizesAccountProfile() throws InterruptedException {
        initAndLoad(new ConnectionConfig(AUTH_KEY, url).synchronizeAccountProfile(true));
        AccountEditor editor = BackspinSdk.Data.createAccountEditor();
        AccountFieldFreeTextSingle name = null;
        for (AccountField field : editor.getAccountFields()) {
            // The last free-text single field of the form gets the value.
            if (field instanceof AccountFieldFreeTextSingle) name = (AccountFieldFreeTextSingle) field;
        }
        name.setValue("Erika");
        Answer<Void> saved = new Answer<>();
        editor.synchronize(saved);
        saved.get();
        assertTrue(store("profiles.json").contains("Erika"));
        // the options keep the backend's ids through read, save and upload
        assertTrue(store("profiles.json").contains("921"));
    }

    @Test
    public void likesVenueAndSynchronizes() throws InterruptedException {
        initAndLoad(new ConnectionConfig(AUTH_KEY, url));
        Venue reception = BackspinSdk.Data.getVenue(201);
        LikeEditor likes = BackspinSdk.Data.createLikeEditor().like(reception);
        assertTrue(likes.contains(reception));
        Answer<Void> saved = new Answer<>();
        likes.synchronize(saved);
        saved.get();
        assertEquals(reception, BackspinSdk.Data.createLikeEditor().getVenues().get(0));
        assertTrue(store("likes.json").contains("201"));
        // liked again, then disliked once: no longer liked
        assertFalse(BackspinSdk.Data.createLikeEditor().like(reception).dislike(reception).contains(reception));
        // disliking the last like synchronizes as well
        Answer<Void> emptied = new Answer<>();
        // An editor with no likes left must still synchronize and report success.
        BackspinSdk.Data.createLikeEditor().dislike(reception).synchronize(emptied);
        emptied.get();
        assertTrue(BackspinSdk.Data.createLikeEditor().getVenues().isEmpty());
    }

    @Test
    public void addsOfferToLeafletAndSynchronizes() throws InterruptedException {
        initAndLoad(new ConnectionConfig(AUTH_KEY, url));
        VenueOffer offer = BackspinSdk.Data.getVenueOffers().get(0);
        LeafletEditor leaflet = BackspinSdk.Data.createLeafletEditor().add(offer);
        assertTrue(leaflet.contains(offer));
        Answer<Void> saved = new Answer<>();
        leaflet.synchronize(saved);
        saved.get();
        assertEquals(offer, BackspinSdk.Data.createLeafletEditor().getVenueOffers().get(0));
        assertTrue(store("leaflets.json").contains(String.valueOf(offer.getId())));
        // removing the last offer synchronizes as well
        Answer<Void> emptied = new Answer<>();
        // The leaflet emptied by removing its last offer must still synchronize successfully.
        BackspinSdk.Data.createLeafletEditor().remove(offer).synchronize(emptied);
        emptied.get();
    }

    @Test
    public void routesToVenueOnLoadedGraph() throws InterruptedException {
        initAndLoad(new ConnectionConfig(AUTH_KEY, url));
        Answer<Void> route = new Answer<>();
        BackspinSdk.Navigation.createBuilder().addDestination(BackspinSdk.Data.getVenue(201)).build()
                .calculate(new IndoorLocation(new LatLng(52.52001, 13.4054), 0), route);
        NavigationRoute result = route.get();
        // The start at 52.52001, 13.4054 lies more than 15 units of length from the reception.
        assertTrue(result.getTotalLength() > 15);
        assertFalse(result.getSteps().isEmpty());
    }

    /** Standing at the reception, the route is given on each update, also once it counts as reached. */
    @Test
    public void routesAgainAtTheReachedVenue() throws InterruptedException {
        initAndLoad(new ConnectionConfig(AUTH_KEY, url));
        NavigationTask task = BackspinSdk.Navigation.createBuilder().addDestination(BackspinSdk.Data.getVenue(201)).build();
        // Two positions 0.00002° of longitude apart at the reception, so the second update comes
        // when it already counts as reached.
        for (double longitude : new double[]{13.40525, 13.40527}) {
            Answer<Void> route = new Answer<>();
            task.calculate(new IndoorLocation(new LatLng(52.52018, longitude), 0), route);
            route.get();
        }
    }

    @Test
    public void loadsAssetsWithUserToken() throws InterruptedException {
        initAndLoad(new ConnectionConfig(AUTH_KEY, url).setUserToken(USER_TOKEN));
        Answer<List<Asset>> assets = new Answer<>();
        BackspinSdk.Assets.loadAssets(assets);
        // With the user token the backend answers four assets.
        assertEquals(4, assets.<List<Asset>>get().size());

        // read back from the cache, linked to the zones
        Answer<Void> zones = new Answer<>();
        // A raw cast, so that the Answer fits the listener's generic type.
        BackspinSdk.Assets.loadZones((DataLoadedResultListener) zones);
        zones.get();
        Asset car = BackspinSdk.Assets.getAssetByExternalId("CAR-100001");
        assertNotNull(car.getPosition().getIndoorLocation());
        // The position links back to its asset.
        assertEquals(car, car.getPosition().getAsset());
    }

    @Test
    public void streamsLiveAssetPositionsToWatcher() throws InterruptedException {
        initAndLoad(new ConnectionConfig(AUTH_KEY, url).setUserToken(USER_TOKEN));
        Answer<List<Asset>> assets = new Answer<>();
        BackspinSdk.Assets.loadAssets(assets);
        assets.get();
        final Answer<Void> connected = new Answer<>();
        final Answer<AssetPosition> moved = new Answer<>();
        AssetWatcher watcher = BackspinSdk.Assets.createWatcher().addAsset("asset-2")
                .setConnectionListener(new ConnectionListener() {
                    @Override public void onConnected() { connected.onSuccess(); }
                    @Override public void onDisconnected() { }
                })
                .setPositionUpdateListener(new AssetPositionUpdateListener() {
                    @Override public void onPositionUpdate(AssetPosition position) { moved.onSuccess(position); }
                });
        assertTrue(BackspinSdk.Assets.addWatcher(watcher));
        connected.get();

        // the socket opens before its STOMP subscriptions stand: the tracker reports until one arrives
        for (int i = 0; i < 50 && !moved.done; i++) {
            // Repeated every 200 ms, at most 50 times, about 10 s, until an update arrives.
            BackspinBackend.moveAsset("asset-2", 52.52018, 13.4054, 1);
            Thread.sleep(200);
        }
        AssetPosition position = moved.get();
        assertEquals("CAR-100002", position.getAsset().getExternalId());
        assertEquals(1, position.getLevelNumber());
        assertEquals(1, BackspinSdk.Assets.getAssetPosition("asset-2").getLevelNumber());
    }

    @Test
    public void sendsEnabledAnalyticsEventsToBackend() throws InterruptedException {
        init(new ConnectionConfig(AUTH_KEY, url));
        // A 1000 ms send interval, so the event goes out within the 10 s polling loop below.
        BackspinSdk.Analytics.getConfig().enable("feedback").setSendInterval(1000);
        BackspinSdk.Analytics.createEvent("feedback").addPayload("rating", "5").enqueue();
        String stored = "";
        for (int i = 0; i < 100 && !stored.contains("rating"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            stored = new File(STORE, "analytics-events.json").exists() ? store("analytics-events.json") : "";
        }
        assertTrue(stored, stored.contains("\"feedback\"") && stored.contains("rating"));
    }

    @Test
    public void observesAltitudeFromPressureSensor() throws InterruptedException {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(sensors).addSensor(pressure);
        init(new ConnectionConfig(AUTH_KEY, url));
        // NaN, so that an observer that was never called fails the assert.
        final float[] relative = {Float.NaN};
        AltitudeSensor altitude = BackspinSdk.Sensor.registerObserver(new SensorObserver<AltitudeSensor>() {
            @Override
            public void notifySensorUpdate(AltitudeSensor sensor) {
                relative[0] = sensor.getRelativeAltitude();
            }
        });
        assertNotNull(altitude);
        // The first reading sets the ground level; the second is 0.36 hPa lower.
        for (float hPa : new float[] {1000f, 999.64f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(pressure)
                    .setValues(new float[] {hPa}).setTimestamp(System.nanoTime()).build());
        }
        // the filtered pressure fell by 0.18 hPa: 1.5 units above the ground reading
        assertEquals(1.5f, relative[0], 0.01f);
    }

    @Test
    public void loggingFollowsSwitchAndLevel() {
        BackspinSdk.setLoggingLevel(Logger.DebugLevels.DEBUG);
        BackspinSdk.enableLogging();
        Logger.Scan.d("scan debug");
        BackspinSdk.disableLogging();
        // With logging disabled, even an error must not appear.
        Logger.Scan.e("scan error");
        BackspinSdk.enableLogging();
        // At INFO, debug messages must be dropped again.
        BackspinSdk.setLoggingLevel(Logger.DebugLevels.INFO);
        Logger.Scan.d("hidden debug");

        StringBuilder logged = new StringBuilder();
        // ShadowLog keeps every log call made in this test.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) logged.append(item.msg).append('\n');
        assertTrue(logged.toString().contains("scan debug"));
        assertFalse(logged.toString().contains("scan error"));
        assertFalse(logged.toString().contains("hidden debug"));
    }

    private static String store(String name) {
        try {
            return new String(Files.readAllBytes(new File(STORE, name).toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // Turns a missing or unreadable store file into a failed test.
            throw new AssertionError(e);
        }
    }
}
