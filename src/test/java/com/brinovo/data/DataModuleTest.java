package com.brinovo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.brinovo.android.backspin.common.config.ConnectionConfigInternal;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.model.venue.RootVenue;
import com.brinovo.android.backspin.common.utils.GsonUtil;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.data.entities.AssetLinkEntity;
import com.brinovo.data.entities.AssetPositionEntity;
import com.brinovo.data.entities.AssetZoneAlertEntity;
import com.brinovo.data.entities.LikeEntity;
import com.brinovo.data.entities.LinkEntity;
import com.brinovo.data.entities.OfferLeafletEntity;
import com.brinovo.data.entities.RootVenueEntity;
import com.brinovo.data.source.local.BckspnDatabase;
import com.brinovo.data.usecase.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import localhost.BackspinBackend;

/**
 * The data layer's jobs through DataModule, built as BackspinSdk builds it, against the local
 * backend replacement (a custom ConnectionConfig URL on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class DataModuleTest {

    /**
     * The local backend accepts this key. The wrong-key test builds a module with a key it
     * rejects.
     */
    private static final String AUTH_KEY = "d2Egvjjcko8umCK8eT7xCRtcy6SlbeY4";
    private static final String USER_TOKEN = "local-user-token-7";
    /**
     * These match the first root venue the local backend serves: id 1 with own scope 100.
     */
    private static final int ROOT_VENUE_ID = 1;
    private static final int SCOPE = 100;

    private String url;
    private DataModule data;
    private final List<BckspnDatabase> databases = new ArrayList<>();

    @Before
    public void setUp() {
        // Trailing slashes are stripped from the backend's base URL. Every module and RootVenue in
        // these tests is built from this form.
        url = BackspinBackend.start().replaceAll("/+$", "");
        data = dataModule(AUTH_KEY);
    }

    @After
    public void tearDown() {
        // Each dataModule call opens its own database, and tests such as the offline one build a
        // second module, so every database is closed.
        for (BckspnDatabase database : databases) database.close();
        BackspinBackend.stop();
    }

    /** As BackspinSdk.init and buildDataFromConnectionConfig do it. */
    private DataModule dataModule(String authKey) {
        Context context = RuntimeEnvironment.getApplication();
        // The user token set here is the same one loadRootVenue and the asset test hand to
        // setupAssets.
        ConnectionConfigInternal connection = new ConnectionConfigInternal(authKey, "CUSTOM", url).setUserToken(USER_TOKEN);
        DataConfig config = new DataConfig(connection.getHost(), connection.getAuthKey(), connection.getUserToken(),
                connection.getLanguage(), connection.getCloudRegistrationId(), connection.getHttpClientTimeoutMillis(),
                Collections.<RootVenueMembers>emptyList(), true, true, true);
        // The database is keyed by the connection identifier. A module built again with the same
        // key and URL gets the same identifier, and so opens what the first module stored; the
        // offline test depends on this.
        BckspnDatabase database = BckspnDatabase.Companion.create(context, config.getConnectionIdentifier());
        databases.add(database);
        // The preferences are scoped to the same identifier as the database.
        SharedPreferences preferences = context.getSharedPreferences(config.getConnectionIdentifier() + "1003", Context.MODE_PRIVATE);
        return new DataModule.Builder(context, config, Injection.INSTANCE.provideOkHttpClientBuilder(config),
                GsonUtil.INSTANCE.getGson(), database, preferences).build();
    }

    /** Collects a use case's answer, which DataModule posts on the main looper. */
    private static class Result<R> implements UseCase.UseCaseCallback<R> {
        /**
         * These fields are visible to the test so that the wrong-key test can wait for an error
         * without get(), which asserts there is none.
         */
        R value;
        DataError error;
        boolean done;

        @Override
        public void onSuccess(R response) {
            value = response;
            done = true;
        }

        @Override
        public void onError(DataError error) {
            this.error = error;
            done = true;
        }

        /**
         * The answer is posted on the main looper, which runs posted tasks only when idled. So
         * this loop idles it every 10 ms for up to 15 s.
         */
        R get() throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // done is checked before error, so a timeout is reported as "no answer" rather than as
            // a null value.
            assertTrue("no answer", done);
            assertNull("error " + error, error);
            return value;
        }
    }

    private RootVenue loadRootVenue() throws InterruptedException {
        // as AssetsModule does with the connection's user token
        data.setupAssets(USER_TOKEN);
        Result<GetRootVenues.ResponseValue> venues = new Result<>();
        data.getRootVenues(true, venues);
        RootVenueEntity entity = venues.get().getRootVenues().getRootVenues().get(0);
        // The RootVenue is built from the fetched entity, using the stripped base URL and an empty
        // map.
        RootVenue rootVenue = new RootVenue(url, entity.getId(), entity.getModifiedAt(), entity.getName(),
                entity.getDescription(), entity.getVenueType(), entity.getOwnScopeId(), entity.getRelativeImageUrl(),
                entity.getRelativeLogoUrl(), new HashMap<String, String>());
        Result<Boolean> loaded = new Result<>();
        data.updateRootVenueData(rootVenue, loaded);
        // onSuccess: the root scope data part succeeded (false as likes and leaflet, read
        // locally only, are not stored yet)
        assertFalse(loaded.get());
        return rootVenue;
    }

    @Test
    public void registersAndListsRootVenues() throws InterruptedException {
        Result<GetRootVenues.ResponseValue> venues = new Result<>();
        data.getRootVenues(true, venues);
        List<RootVenueEntity> list = venues.get().getRootVenues().getRootVenues();

        assertEquals(ROOT_VENUE_ID, list.get(0).getId());
        assertEquals(SCOPE, list.get(0).getOwnScopeId());
        // Registration happens as part of the first call, so an account id exists afterwards.
        assertTrue(data.appRegistration.getResult().getAccountId() > 0);
        // the deprecated getter reads what the forced call stored
        assertEquals(list, data.getRootVenues().getRootVenues());
        // Only the list has been fetched, so no root scope data is stored yet.
        assertFalse(data.rootScopeDataExists(SCOPE));
    }

    @Test
    public void wrongAuthKeyFailsRegistrationAndEveryQueuedCall() throws InterruptedException {
        DataModule unknown = dataModule("dW5rbm93bjprZXk");
        Result<GetRootVenues.ResponseValue> venues = new Result<>();
        // This call is queued behind the app registration, which fails with this key, so it fails
        // with the same error.
        unknown.getRootVenues(true, venues);
        // This test uses its own wait loop because Result.get would fail on the expected error.
        long end = System.currentTimeMillis() + 15000;
        while (!venues.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(DataError.REMOTE_APP_REGISTRATION_FAILED, venues.error);
    }

    @Test
    public void loadsRootVenueDataAndReadsEachContentTypeByScopeAndId() throws InterruptedException {
        loadRootVenue();
        assertTrue(data.rootScopeDataExists(SCOPE));

        // The first item of each content type is read back by its id, which checks that the
        // by-scope and by-id reads agree.
        int beaconId = data.getBeacons(SCOPE).getBeacons().get(0).getId();
        assertEquals(beaconId, data.getBeaconById(beaconId).getId());
        int levelId = data.getLevels(SCOPE).getLevels().get(0).getId();
        assertEquals(levelId, data.getLevelById(levelId).getId());
        int venueId = data.getVenues(SCOPE).getVenues().get(0).getId();
        assertEquals(venueId, data.getVenueById(venueId).getId());
        int offerId = data.getVenueOffers(SCOPE).getVenueOffers().get(0).getId();
        assertEquals(offerId, data.getVenueOfferById(offerId).getId());
        int categoryId = data.getVenueCategories(SCOPE).getVenueCategories().get(0).getId();
        assertEquals(categoryId, data.getVenueCategoryById(categoryId).getId());
        int graphId = data.getNavigationGraphs(SCOPE).getNavigationGraphs().get(0).getId();
        assertEquals(graphId, data.getNavigationGraphById(graphId).getId());
        int configId = data.getNotificationConfigs(SCOPE).getNotificationConfigs().get(0).getId();
        assertEquals(configId, data.getNotificationConfigById(configId).getId());

        // the async getters, not forced, answer from what the load stored
        Result<GetBeacons.ResponseValue> beacons = new Result<>();
        // Passing false means not forced, so each getter must answer from what the load stored.
        data.getBeacons(SCOPE, false, beacons);
        assertEquals(data.getBeacons(SCOPE), beacons.get().getBeacons());
        Result<GetLevels.ResponseValue> levels = new Result<>();
        data.getLevels(SCOPE, false, levels);
        assertEquals(data.getLevels(SCOPE), levels.get().getLevels());
        Result<GetVenues.ResponseValue> venues = new Result<>();
        data.getVenues(SCOPE, false, venues);
        assertEquals(data.getVenues(SCOPE), venues.get().getVenues());
        Result<GetVenueOffers.ResponseValue> offers = new Result<>();
        data.getVenueOffers(SCOPE, false, offers);
        assertEquals(data.getVenueOffers(SCOPE), offers.get().getVenueOffers());
        Result<GetVenueCategories.ResponseValue> categories = new Result<>();
        data.getVenueCategories(SCOPE, false, categories);
        assertEquals(data.getVenueCategories(SCOPE), categories.get().getVenueCategories());
        Result<GetNavigationGraphs.ResponseValue> graphs = new Result<>();
        data.getNavigationGraphs(SCOPE, false, graphs);
        assertEquals(data.getNavigationGraphs(SCOPE), graphs.get().getNavigationGraphs());
        Result<GetNotificationConfigs.ResponseValue> configs = new Result<>();
        data.getNotificationConfigs(SCOPE, false, configs);
        assertEquals(data.getNotificationConfigs(SCOPE), configs.get().getNotificationConfigs());
    }

    @Test
    public void worksOfflineFromWhatWasStored() throws InterruptedException {
        loadRootVenue();
        // The backend is stopped before the restart, so the second module can only serve what is
        // on disk.
        BackspinBackend.stop();
        DataModule restarted = dataModule(AUTH_KEY);

        // the stored registration stands in for the remote one, the stored list for the server's
        Result<GetRootVenues.ResponseValue> venues = new Result<>();
        // Not forced, so the stored list is used in place of the server's.
        restarted.getRootVenues(false, venues);
        assertEquals(SCOPE, venues.get().getRootVenues().getRootVenues().get(0).getOwnScopeId());
        assertTrue(restarted.rootScopeDataExists(SCOPE));
        assertEquals(data.getLevels(SCOPE), restarted.getLevels(SCOPE));
    }

    @Test
    public void readsOneContentTypeFromRemoteWhenNothingIsStored() throws InterruptedException {
        Result<GetLevels.ResponseValue> levels = new Result<>();
        data.getLevels(SCOPE, false, levels);
        // The local backend has two levels for scope 100.
        assertEquals(2, levels.get().getLevels().getLevels().size());
        // only levels were fetched and stored
        assertEquals(2, data.getLevels(SCOPE).getLevels().size());
        // Beacons were never fetched, so the stored beacon list stays empty.
        assertTrue(data.getBeacons(SCOPE).getBeacons().isEmpty());
    }

    @Test
    public void loadsCryptoKeysAndAccountProfile() throws InterruptedException {
        loadRootVenue();
        assertFalse(data.getCryptoV2Keys().getKeys().isEmpty());
        assertNotNull(data.getAccountProfile());

        Result<GetCryptoV2KeyContainer.ResponseValue> keys = new Result<>();
        data.getCryptoV2Keys(true, keys);
        // A forced fetch must return a container with a positive divisor.
        assertTrue(keys.get().getCryptoV2KeyContainer().getDivisor() > 0);

        Result<GetAccountProfile.ResponseValue> profile = new Result<>();
        data.getAccountProfile(SCOPE, profile);
        Result<SaveAccountProfile.ResponseValue> saved = new Result<>();
        data.saveAccountProfile(profile.get().getAccountProfile(), saved);
        assertEquals(data.appRegistration.getResult().getAccountId(), saved.get().getAccountProfile().getAccountId());
        // The saved profile is checked in the local backend's file store, not in the module.
        assertTrue(store("profiles.json").contains("profileFields"));
    }

    @Test
    public void savesLikesAndLeaflet() throws InterruptedException {
        List<LikeEntity> likes = new ArrayList<>();
        // One like, for type "Venue" with id 7.
        likes.add(new LikeEntity("Venue", 7));
        Result<SaveLikes.ResponseValue> savedLikes = new Result<>();
        data.saveLikes(SCOPE, likes, savedLikes);
        assertEquals(likes, savedLikes.get().getLikes());
        Result<GetLikes.ResponseValue> readLikes = new Result<>();
        data.getLikes(SCOPE, readLikes);
        assertEquals(likes, readLikes.get().getLikes());
        assertTrue(store("likes.json").contains("\"Venue\""));

        OfferLeafletEntity leaflet = new OfferLeafletEntity(Collections.singletonList(new LinkEntity(11)));
        Result<SaveOfferLeaflet.ResponseValue> savedLeaflet = new Result<>();
        data.saveOfferLeaflet(SCOPE, leaflet, savedLeaflet);
        savedLeaflet.get();
        assertEquals(leaflet, data.getOfferLeaflet(SCOPE));
        assertTrue(store("leaflets.json").contains("11"));
    }

    @Test
    public void loadsAssetsZonesAlarmsAndAlerts() throws InterruptedException {
        data.setupAssets(USER_TOKEN);
        Result<GetAssets.ResponseValue> assets = new Result<>();
        // Assets, zones, alarms and alerts are queried by root venue id 1, not by scope 100.
        data.getAssets(true, ROOT_VENUE_ID, assets);
        assertFalse(assets.get().getAssets().isEmpty());
        Result<GetZones.ResponseValue> zones = new Result<>();
        data.getAssetZones(true, ROOT_VENUE_ID, zones);
        assertFalse(zones.get().getZones().isEmpty());
        Result<GetZoneAlarms.ResponseValue> alarms = new Result<>();
        data.getZoneAlarms(true, ROOT_VENUE_ID, alarms);
        assertFalse(alarms.get().getAlarms().isEmpty());
        Result<GetZoneAlerts.ResponseValue> alerts = new Result<>();
        data.getZoneAlerts(true, ROOT_VENUE_ID, alerts);
        assertFalse(alerts.get().getAlerts().isEmpty());
        assertEquals(assets.get().getAssets().size(), data.getAssets(ROOT_VENUE_ID).size());

        // what AssetsModule stores from the position websocket
        String assetId = assets.get().getAssets().get(0).getId();
        AssetPositionEntity position = new AssetPositionEntity(assetId, 52.5, 13.4, 1, 2.0, "2026-01-01T10:00:00", new ArrayList<AssetLinkEntity>());
        Result<UpdatePosition.ResponseValue> moved = new Result<>();
        data.updatePosition(assetId, position, moved);
        moved.get();
        // The stored asset now carries the position just written.
        assertEquals(position, data.getAssetById(assetId).getPosition());
        AssetZoneAlertEntity alert = new AssetZoneAlertEntity("2026-01-01T10:00:00", ROOT_VENUE_ID, assetId, "ENTER", "2026-01-01T10:00:00", position, new ArrayList<AssetLinkEntity>());
        Result<SaveZoneAlert.ResponseValue> savedAlert = new Result<>();
        data.saveZoneAlert(alert, savedAlert);
        savedAlert.get();
        // The saved alert must be among the stored alerts for root venue 1.
        assertTrue(data.getZoneAlerts(ROOT_VENUE_ID).contains(alert));
    }

    @Test
    public void cleanRemovesTheStoredData() throws InterruptedException {
        loadRootVenue();
        // Cleaning scope 100 must also clear the assets stored for root venue 1.
        data.clean(SCOPE);
        assertFalse(data.rootScopeDataExists(SCOPE));
        assertTrue(data.getBeacons(SCOPE).getBeacons().isEmpty());
        assertTrue(data.getAssets(ROOT_VENUE_ID).isEmpty());
    }

    private static String store(String name) {
        try {
            // The path is relative to the working directory, where the local backend keeps its
            // store. An IOException becomes an AssertionError, so a missing file fails the test.
            return new String(Files.readAllBytes(new File("stubs/localhost/data/backspin/store", name).toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
