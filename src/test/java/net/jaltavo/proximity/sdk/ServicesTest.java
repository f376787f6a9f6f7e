package net.jaltavo.proximity.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import localhost.ProximityServices;
import net.jaltavo.proximity.sdk.core.bus.offer.Offer;
import net.jaltavo.proximity.sdk.core.bus.offer.OfferListener;
import net.jaltavo.proximity.sdk.core.common.Tile;
import net.jaltavo.proximity.sdk.core.common.Timer;
import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore;
import net.jaltavo.proximity.sdk.core.persistence.dao.DbPlace;
import net.jaltavo.proximity.sdk.sync.network.MetaDataResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs that use the SDK's services, against their local replacement and its app "demo-app" (Showroom Nord at 48.1372,11.5755). */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    static final double LAT = 48.1372;
    static final double LON = 11.5755;

    /** The services listen on the one port 443, which another build's run may hold for a while. */
    @Before
    public void startServices() throws Exception {
        for (int attempt = 1; ; attempt++) {
            try {
                ProximityServices.start();
                return;
            } catch (IllegalStateException e) {
                if (attempt == 60) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    @After
    public void stopServices() {
        ProximityServices.stop();
    }

    /** What the services stored of the SDK's uploads (store/<name>). */
    static String stored(String name) throws Exception {
        File file = new File("stubs/localhost/data/proximity/store", name);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void startLoadsAssetsAndConfigurationWhichTurnsOnSignalHarvesting() throws Exception {
        SdkRun run = new SdkRun();

        run.proximity.start("demo-app", "test");

        run.await(() -> SdkRun.core().assetRepository.getAllAssetUuids().contains("9930fe14-b7a3-4b33-b675-ba9c8d3c48af"));
        run.await(() -> run.log.contains("remote configuration has changed, updating config and sending event"));
        run.settle();
        run.proximity.collectSignalsNow("{\"cells\":[262]}");
        run.await(() -> stored("harvesting.json").contains("{\\\"cells\\\":[262]}"));
    }

    @Test
    public void locationLoadsPlacesAndOffersAndABeaconThereEntersThePlaceAndTriggersItsOffer() throws Exception {
        List<Long> offers = new ArrayList<>();
        SdkRun run = startAtTheShowroom(offers);

        // beacon 2001 of Showroom Nord, from the tile the metadata brought
        run.scan(SdkRun.advertisement("0a5bb5d4-b4ad-434d-96ba-0ac7aef731e9", 100, 1, -70),
                SdkRun.advertisement("0a5bb5d4-b4ad-434d-96ba-0ac7aef731e9", 100, 1, -72));

        // its place_enter offer
        run.await(() -> offers.contains(9001L));
        assertEquals("Showroom Nord", run.proximity.getActivePlace().getName());
        // the place enter (code 20) is uploaded and the uploaded rows are deleted
        run.await(() -> stored("analytics.json").contains("\"code\": 20") && run.analyticsCodes().isEmpty());
        // its time is the epoch second of the SDK's clock
        long now = new Timer().currentEpoch();
        for (JsonElement upload : JsonParser.parseString(stored("analytics.json")).getAsJsonArray()) {
            for (JsonElement record : upload.getAsJsonObject().getAsJsonArray("records")) {
                if (record.getAsJsonObject().get("code").getAsInt() == 20) {
                    assertTrue(Math.abs(now - record.getAsJsonObject().get("timestamp").getAsLong()) < 10);
                }
            }
        }
    }

    @Test
    public void assetBeaconComingNearEntersItsAssetGroupAndTriggersItsOffer() throws Exception {
        List<Long> offers = new ArrayList<>();
        SdkRun run = startAtTheShowroom(offers);

        // beacon 801 of asset group 701 (entered at NEAR): FAR after the first 2 s, NEAR after the next
        run.scan(SdkRun.advertisement("9930fe14-b7a3-4b33-b675-ba9c8d3c48af", 7, 1, -70),
                SdkRun.advertisement("9930fe14-b7a3-4b33-b675-ba9c8d3c48af", 7, 1, -72));
        SdkRun.advance(Duration.ofSeconds(2));

        // its asset_enter offer
        run.await(() -> offers.contains(9003L));
    }

    @Test
    public void reportedOfferGoesWithTheNextOfferRequestAndToAnalytics() throws Exception {
        SdkRun run = new SdkRun();
        run.proximity.setUserReference("customer-42");
        run.proximity.start("demo-app", "test");
        run.settle();
        run.moveTo(LAT, LON);
        run.await(() -> run.log.contains("received offer response with status code: %d"));

        run.proximity.reportOfferDisplayed(9001L);
        run.settle();
        run.proximity.forceOfferUpdate();

        run.await(() -> stored("offer-events.json").contains("\"offerId\": 9001"));
        assertTrue(stored("offer-events.json").contains("customer-42"));
        // code 27: offer displayed
        run.await(() -> stored("analytics.json").contains("\"code\": 27"));
    }

    @Test
    public void forcedMetadataDownloadsTheTilesAgain() throws Exception {
        SdkRun run = new SdkRun();
        run.proximity.start("demo-app", "test");
        run.settle();
        run.moveTo(LAT, LON);
        run.await(() -> run.log.contains("updated beacon ids, updating Tile in repository"));
        run.settle();
        int downloads = Collections.frequency(new ArrayList<>(run.log), "updated beacon ids, updating Tile in repository");

        run.proximity.forceMetadataNow();

        run.await(() -> Collections.frequency(new ArrayList<>(run.log), "updated beacon ids, updating Tile in repository") > downloads);
        assertTrue(run.log.contains("doing a forceMetadataDownload"));
    }

    @Test
    public void restartWithAnotherAppIdOrEnvironmentWipesStoredDataAndANewEnvironmentReloadsTiles() throws Exception {
        SdkRun run = new SdkRun();
        GeofenceStore geofences = SdkRun.core().gpsRepository;
        List<DbPlace> farPlaces = new Gson().fromJson("{places:" + SdkRun.PLACES + "}", MetaDataResponse.class).getPlaces();
        run.proximity.start("demo-app", "test");
        run.settle();
        run.moveTo(LAT, LON);
        run.await(() -> geofences.findGeofence(1001) != null);
        run.settle();

        // geofence 100 on a tile no download replaces
        SdkRun.core().syncRepository.saveTile(new Tile("0.0,0.0"), farPlaces);
        run.proximity.stop();
        run.proximity.start("other-app", "test");
        assertNull(geofences.findGeofence(100));
        run.settle();

        SdkRun.core().syncRepository.saveTile(new Tile("0.0,0.0"), farPlaces);
        run.proximity.stop();
        run.proximity.start("other-app", "qa");
        assertNull(geofences.findGeofence(100));
        // the forced metadata download brings other-app's Kiosk (geofence 4001) from the qa services,
        // although its area's place_id comes as null
        run.await(() -> geofences.findGeofence(4001) != null);
    }

    /** Starts the SDK at the showroom, collecting triggered offers, until its places and offers are there. */
    private static SdkRun startAtTheShowroom(List<Long> offers) throws Exception {
        SdkRun run = new SdkRun();
        run.proximity.addOfferListener(new OfferListener() {
            @Override public void onOfferTriggered(Offer offer) { offers.add(offer.getId()); }
        });
        run.proximity.start("demo-app", "test");
        run.settle();
        run.moveTo(LAT, LON);
        run.await(() -> run.log.contains("Not in high power scan mode, triggering scanNow onGeofenceEnter")
                && run.log.contains("received offer response with status code: %d"));
        run.settle();
        return run;
    }
}
