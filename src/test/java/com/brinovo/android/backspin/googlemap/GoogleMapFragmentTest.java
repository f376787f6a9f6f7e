package com.brinovo.android.backspin.googlemap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.api.ConnectionConfig;
import com.brinovo.android.backspin.api.DataLoadedListener;
import com.brinovo.android.backspin.api.fingerprint.BaseRecorderService;
import com.brinovo.android.backspin.basemap.MapComponent;
import com.brinovo.android.backspin.basemap.MapConfig;
import com.brinovo.android.backspin.basemap.R;
import com.brinovo.android.backspin.basemap.assets.AssetMapComponent;
import com.brinovo.android.backspin.basemap.camera.CameraPosition;
import com.brinovo.android.backspin.basemap.area.AreaPolygon;
import com.brinovo.android.backspin.basemap.area.IndoorArea;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.image.MapImageLoader;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.basemap.marker.AssetMarker;
import com.brinovo.android.backspin.basemap.marker.NavigationMarker;
import com.brinovo.android.backspin.basemap.path.IndoorPath;
import com.brinovo.android.backspin.basemap.playback.RecorderMapComponent;
import com.brinovo.android.backspin.basemap.view.turnbyturn.TurnByTurn;
import com.brinovo.android.backspin.basemap.view.turnbyturn.TurnByTurnDefault;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.position.PositionModule;
import com.brinovo.android.backspin.position.model.Position;
import com.brinovo.android.backspin.scan.ScanModule;
import com.brinovo.android.backspin.scan.listener.ScanEntryFaker;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;
import com.brinovo.android.backspin.scan.model.ScanPosition;
import com.brinovo.android.backspin.scan.model.ScanResults;
import com.brinovo.android.backspin.scan.model.ScanSnapshot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import localhost.BackspinBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The indoor SDK's Google map on the local backend's root venue (two levels with plans, venues,
 * navigation graph), drawn by the Play services stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapFragmentTest {

    private static final String AUTH_KEY = "d2Egvjjcko8umCK8eT7xCRtcy6SlbeY4";

    /** The map as a host app builds it: level plans come over HTTP. */
    public static class VenueMapFragment extends GoogleMapFragment {
        boolean clustering;
        boolean recording;
        RecorderMapComponent recorder;
        AssetMapComponent assets;

        @Override
        protected AssetMapComponent createAssetComponent() {
            // Keeps the component the superclass creates so tests can reload assets through it.
            return assets = super.createAssetComponent();
        }

        @Override
        protected List<MapComponent> createComponents() {
            List<MapComponent> components = super.createComponents();
            if (recording) {
                // A recorder component is added only when recording is set.
                components.add(recorder = new RecorderMapComponent(this));
            }
            return components;
        }

        @Override
        public void onMapReady() {
        }

        @Override
        protected void onConfiguration(MapConfig mapConfig) {
            mapConfig.setMarkerClusteringEnabled(clustering);
        }

        @Override
        protected TurnByTurn createTurnByTurn() {
            return new TurnByTurnDefault(getContext());
        }

        boolean isOnMap(IndoorMarker marker) {
            // This cast holds only while the fragment's wrapper is a GoogleMapWrapper.
            return ((GoogleMapWrapper) mWrapper).hasMarker(marker);
        }

        @Override
        protected MapImageLoader createImageLoader() {
            return new MapImageLoader() {
                @Override
                public void loadImageAsync(final String url, final int width, final int height, final BitmapLoadedListener listener) {
                    // The handler is created on the calling thread but bound to the main looper.
                    // Listener callbacks therefore run there, and only when idleUntil advances
                    // that looper.
                    final Handler main = new Handler(Looper.getMainLooper());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = loadImageSync(url, width, height);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (bitmap != null) {
                                        listener.onBitmapLoaded(bitmap);
                                    } else {
                                        listener.onBitmapFailed();
                                    }
                                }
                            });
                        }
                    }).start();
                }

                @Override
                public Bitmap loadImageSync(String url, int width, int height) {
                    try (InputStream in = new URL(url).openStream()) {
                        return BitmapFactory.decodeStream(in);
                    } catch (Exception e) {
                        // Any failure, whether a bad URL, an I/O error or a decode error, yields
                        // null, which the async path reports through onBitmapFailed.
                        return null;
                    }
                }
            };
        }
    }

    private VenueMapFragment mFragment = new VenueMapFragment();

    @Before
    public void loadVenue() throws Exception {
        // Strips one or more trailing slashes from the backend's base URL.
        String url = BackspinBackend.start().replaceAll("/+$", "");
        // A one-element array lets the anonymous listener set the flag that idleUntil polls.
        final boolean[] loaded = {false};
        BackspinSdk.initWithDefaultRootVenue(RuntimeEnvironment.getApplication(), new ConnectionConfig(AUTH_KEY, url),
                new DataLoadedListener() {
                    @Override
                    public void onSuccess() {
                        loaded[0] = true;
                    }

                    @Override
                    public void onError(DataError error) {
                        // fail throws from inside the callback. If that happens before onSuccess,
                        // idleUntil times out.
                        fail(String.valueOf(error));
                    }
                });
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded[0];
            }
        });
    }

    @After
    public void finish() {
        BackspinSdk.finish();
        BackspinBackend.stop();
    }

    private void showMap() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitNow();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The level plan is settled only once a current level exists and no level switch
                // is in progress.
                return mFragment.isMapReady() && mFragment.getCurrentLevel() != null && !mFragment.isSwitchingLevel();
            }
        });
    }

    /** Runs the main looper until the condition holds; images and data arrive on other threads. */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        // This is a wall-clock bound of 20 s. Each round advances the main looper by 100 ms and
        // sleeps 10 ms of real time, so background threads (image loads, data) can make progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Asserting again after the loop turns a timeout into a failure instead of a silent
        // fall-through.
        assertTrue("condition not met in time", condition.call());
    }

    private ViewGroup mapView() {
        return (ViewGroup) ((ViewGroup) mFragment.getView().findViewById(R.id.mapPlaceholder)).getChildAt(0);
    }

    private ShadowCanvas drawMap() {
        ViewGroup placeholder = mFragment.getView().findViewById(R.id.mapPlaceholder);
        // The map view is drawn into an off-screen 320 × 470 bitmap. The shadow canvas records the
        // paints of the paths drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        placeholder.getChildAt(0).draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void showsTheVenueLevelsAndSwitchesLevel() throws Exception {
        showMap();
        assertEquals(2, mFragment.getLevels().size());
        assertEquals(0, mFragment.getCurrentLevelNumber());
        assertNotNull(levelPlanOverlay());

        mFragment.switchLevel(1);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !mFragment.isSwitchingLevel();
            }
        });
        assertEquals(1, mFragment.getCurrentLevelNumber());
        assertNotNull(levelPlanOverlay());
    }

    /** Without an initialized SDK the map shows nothing, and its lifecycle runs without it. */
    @Test
    public void showsNothingWithoutTheSdk() {
        // The SDK is finished before the fragment is added, so the fragment creates no view at
        // all.
        BackspinSdk.finish();
        Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, mFragment).commitNow();
        assertNull(mFragment.getView());
    }

    /** The level plan on the map, as the level plan provider put it there. */
    private Object levelPlanOverlay() {
        return ((GoogleLevelPlanProvider) mFragment.getLevelPlanProvider()).mCurrentOverlay;
    }

    @Test
    public void drawsARoutePathAndAnArea() throws Exception {
        showMap();
        LatLng sw = new LatLng(52.5201, 13.4051);
        LatLng ne = new LatLng(52.5203, 13.4055);
        mFragment.addPath(new IndoorPath(Arrays.asList(new IndoorLocation(sw, 0), new IndoorLocation(ne, 0)), 8f, Color.BLUE, true, 0.6f));
        IndoorArea area = new IndoorArea();
        area.add(0, new AreaPolygon(Color.RED, sw, new LatLng(52.5201, 13.4055), ne));
        mFragment.addArea(area);

        assertTrue(drawsPath(Color.BLUE));
        assertTrue(drawsPath(Color.RED));

        mFragment.removeArea(area);
        assertFalse(drawsPath(Color.RED));
    }

    @Test
    public void followsThePositionFedThroughTheSdk() throws Exception {
        showMap();
        BackspinSdk.Position.start();
        mFragment.togglePositionFollowMode();
        final LatLng place = new LatLng(52.52018, 13.40540);
        PositionModule.getInstance().setFakePosition(new Position("default", place, 0, System.currentTimeMillis(), 2.0, null));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mFragment.getPositionMarker() != null;
            }
        });
        // The marker can appear before the follow camera has settled, so a further second of
        // main-looper time runs before the camera is compared.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(place.getLatitude(), mFragment.getCameraLocation().getLatitude(), 1e-6);
        assertEquals(place.getLongitude(), mFragment.getCameraLocation().getLongitude(), 1e-6);
    }

    /** Marker labels are measured with real fonts, which the native graphics draw. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void placesTheVenueMarkersOfTheLevelAtTheirCenters() throws Exception {
        showMap();
        mFragment.addVenueMarkers();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (IndoorMarker marker : mFragment.getMarkersForCurrentLevel()) {
                    if (!mFragment.isOnMap(marker)) {
                        return false;
                    }
                }
                return true;
            }
        });
        // The venue has four venue markers, three of them on level 0.
        assertEquals(4, mFragment.getMarkers().size());
        assertEquals(3, mFragment.getMarkersForCurrentLevel().size());
        assertEquals(52.52018, mFragment.getMarkersForCurrentLevel().get(0).getLocation().getLatLng().getLatitude(), 1e-9);
    }

    /** Zoomed out, the level's venue markers stand under one marker that counts them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clustersTheVenueMarkersWhenZoomedOut() throws Exception {
        // onConfiguration reads this flag, so it is set before the map is shown.
        mFragment.clustering = true;
        showMap();
        mFragment.addVenueMarkers();
        mFragment.moveCamera(CameraPosition.builder().zoom(15f).build());
        // At zoom 15 the three level-0 venue markers merge into one shown marker whose cluster
        // count is 3. At zoom 20 they show separately.
        idleUntil(() -> shown().size() == 1 && shown().get(0).getClusterCount() == 3);

        mFragment.moveCamera(CameraPosition.builder().zoom(20f).build());
        idleUntil(() -> shown().size() == 3);
    }

    /** The markers of the level the map shows. */
    private List<IndoorMarker> shown() {
        List<IndoorMarker> shown = new ArrayList<>();
        for (IndoorMarker marker : mFragment.getMarkersForCurrentLevel()) {
            if (mFragment.isOnMap(marker) && marker.isVisible()) {
                shown.add(marker);
            }
        }
        return shown;
    }

    /** The camera goes where it is sent, is reported idle once after, and a drag ends follow mode. */
    @Test
    public void movesTheCameraReportsItIdleAndADragEndsFollowMode() throws Exception {
        showMap();
        final int[] idle = {0};
        mFragment.addCameraIdleListener(() -> idle[0]++);
        LatLng target = new LatLng(52.52018, 13.4054);
        mFragment.animateCamera(CameraPosition.builder().target(new IndoorLocation(target, 0)).zoom(19f).build(), 300);
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        // The idle listener must fire exactly once after the animation; a second call would show a
        // duplicate report.
        assertEquals(1, idle[0]);
        Point center = mFragment.convertLatLngToScreenLocation(target);
        // The animated target must sit at the view's centre to within one pixel in both axes.
        assertEquals(mapView().getWidth() / 2, center.getX(), 1);
        assertEquals(mapView().getHeight() / 2, center.getY(), 1);
        assertEquals(13.4054, mFragment.convertScreenLocationToLatLng(center).getLongitude(), 1e-5);
        mFragment.moveCamera(CameraPosition.builder().bearing(-30f).build());
        assertEquals(-30f, mFragment.getCameraBearing(), 1e-3);

        mFragment.enablePositionFollowMode();
        long time = SystemClock.uptimeMillis();
        // A drag 100 px to the left from x = 200 to x = 100 uncovers ground to the east. The
        // camera's longitude therefore grows past 13.4054, and the touch ends follow mode.
        mapView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, 200, 0));
        mapView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        mapView().dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        assertFalse(mFragment.isPositionFollowModeEnabled());
        assertTrue(mFragment.getCameraLocation().getLatLng().getLongitude() > 13.4054);
    }

    private void standAt(double latitude, double longitude) throws Exception {
        BackspinSdk.Position.start();
        PositionModule.getInstance().setFakePosition(new Position("default", new LatLng(latitude, longitude), 0, System.currentTimeMillis(), 2.0, null));
        idleUntil(() -> mFragment.getPositionMarker() != null);
    }

    /** A route from the own position to the cafe is drawn and shown with its length; stopping removes it. */
    @Test
    public void navigatesToAVenueAndStops() throws Exception {
        showMap();
        // The route's first location must be this standing position, 52.52001.
        standAt(52.52001, 13.4054);
        mFragment.startNavigation(BackspinSdk.Data.getVenue(202));
        idleUntil(() -> mFragment.getNavigationRouteIndoorPath() != null);
        IndoorPath path = mFragment.getNavigationRouteIndoorPath();
        assertEquals(52.52001, path.getIndoorLocations().get(0).getLatitude(), 1e-5);
        assertTrue(drawsPath(path.getColor()));
        ViewGroup info = mFragment.getView().findViewById(R.id.navigationInfoContainer);
        assertEquals(View.VISIBLE, info.getChildAt(0).getVisibility());
        // The total route length is 32 m, of which the first straight leg is 19 m.
        assertEquals("32 m", ((TextView) info.findViewById(R.id.distance)).getText().toString());

        mFragment.stopNavigation();
        assertFalse(drawsPath(path.getColor()));
    }

    private boolean drawsPath(int color) {
        ShadowCanvas canvas = drawMap();
        boolean drawn = false;
        for (int i = 0; i < canvas.getPathPaintHistoryCount(); i++) {
            // The flag stays true once any drawn path uses the colour.
            drawn |= canvas.getDrawnPathPaint(i).getColor() == color;
        }
        return drawn;
    }

    /** The turn-by-turn panel: straight on along the aisle, then right to the cafe. */
    @Test
    public void showsTheNextTurnsOfTheRoute() throws Exception {
        showMap();
        standAt(52.52001, 13.4054);
        mFragment.startNavigation(BackspinSdk.Data.getVenue(202));
        idleUntil(() -> mFragment.getNavigationRoute() != null);
        View panel = mFragment.getView().findViewById(R.id.turnByTurnContainer);
        assertEquals(mFragment.getString(R.string.direction_straight), ((TextView) panel.findViewById(R.id.direction)).getText().toString());
        assertEquals("19 m", ((TextView) panel.findViewById(R.id.distance)).getText().toString());
        assertEquals(mFragment.getString(R.string.direction_right), ((TextView) panel.findViewById(R.id.secondDirection)).getText().toString());
    }

    private AssetMarker assetMarker(String id) {
        for (IndoorMarker marker : mFragment.getMarkers()) {
            if (marker instanceof AssetMarker && ((AssetMarker) marker).getAsset().getId().equals(id)) {
                return (AssetMarker) marker;
            }
        }
        return null;
    }

    /** With a user token the map shows the venue's cars and moves them as the backend reports. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tracksTheAssetsLive() throws Exception {
        BackspinSdk.Assets.setUserToken("local-user-token-7");
        showMap();
        idleUntil(() -> assetMarker("asset-1") != null && mFragment.isOnMap(assetMarker("asset-1")));
        assertEquals(4, mFragment.getMarkers().size());
        idleUntil(() -> {
            // The move is sent again on every poll until the marker reports the new latitude. The
            // latitude is compared exactly.
            BackspinBackend.moveAsset("asset-1", 52.52030, 13.4056, 0);
            return assetMarker("asset-1").getLocation().getLatitude() == 52.52030;
        });

        mFragment.assets.loadAssets();
        idleUntil(() -> !mFragment.assets.isLoadingAssets());
        // Reloading the assets replaces their markers rather than adding to them, so the count
        // stays at 4.
        assertEquals(4, mFragment.getMarkers().size());
    }

    /** During a replay the recorded real position is shown beside the computed one. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheRecordedPositionDuringPlayback() throws Exception {
        showMap();
        final ScanSnapshot snapshot = new ScanSnapshot(Collections.<BeaconScanEntry>emptyList(), true, false, 0f);
        final ScanResults recording = new ScanResults();
        recording.getPositions().put(0, new ScanPosition(52.52001, 13.4054, snapshot.getTimestamp() - 5000, 0));
        recording.getPositions().put(1, new ScanPosition(52.52018, 13.4054, snapshot.getTimestamp() + 5000, 0));
        ScanModule.getInstance().setScanEntryFaker(new ScanEntryFaker() {
            @Override
            public void inject(List<BeaconScanEntry> entries) {
            }

            @Override
            public ScanResults getScanSnapshots() {
                return recording;
            }

            @Override
            public ScanSnapshot getCurrentSnapshot() {
                return snapshot;
            }
        });
        // The standing position is fed only after the faker is installed, so the replay sees the
        // recording from the first position on.
        standAt(52.52010, 13.4056);
        idleUntil(() -> realPosition() != null);
        // 52.520095 lies midway between the recorded 52.52001 and 52.52018, because the snapshot's
        // timestamp lies midway between their timestamps (-5 s and +5 s).
        assertEquals(52.520095, realPosition().getLocation().getLatitude(), 1e-6);
        // The fed position stands at 13.4056, so a longitude of 13.4054 shows the marker follows
        // the recording, not the computed position.
        assertEquals(13.4054, realPosition().getLocation().getLongitude(), 1e-6);

        // Moving the second recorded point onto the snapshot's own timestamp makes the recorded
        // position exactly 52.52018.
        recording.getPositions().put(1, new ScanPosition(52.52018, 13.4054, snapshot.getTimestamp(), 0));
        standAt(52.52012, 13.4056);
        idleUntil(() -> Math.abs(realPosition().getLocation().getLatitude() - 52.52018) < 1e-6);
    }

    private IndoorMarker realPosition() {
        for (IndoorMarker marker : mFragment.getMarkers()) {
            if (marker instanceof NavigationMarker) {
                return marker;
            }
        }
        return null;
    }

    /** Level plans from an MBTiles file: its tile is drawn, a tile it lacks shows red. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsTheLevelPlanFromAnMbTilesFile() throws Exception {
        showMap();
        LatLng place = new LatLng(52.52018, 13.4054);
        int zoom = Math.round(mFragment.getCameraZoomLevel());
        int n = 1 << zoom;
        int x = (int) ((place.getLongitude() + 180) / 360 * n);
        double sin = Math.sin(Math.toRadians(place.getLatitude()));
        // Row of the Web Mercator tile holding the place. At zoom 1 (n = 2) for 52.52018, 13.4054
        // the sine is about 0.7937, ln(1.7937 / 0.2063) is about 2.163, and 0.5 - 2.163 / (4π) is
        // about 0.328, so y = 0. The same zoom gives x = (193.4054 / 360) * 2, truncated to 1.
        int y = (int) ((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * n);
        File file = new File(Environment.getExternalStorageDirectory(), "tiles/tiles.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap green = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        green.compress(Bitmap.CompressFormat.PNG, 100, png);
        // MBTiles counts rows from the south edge, so the XYZ row y is stored as n - 1 - y. At
        // zoom 1 with y = 0 that is row 1. Inserting y unflipped would put the green tile at the
        // wrong latitude.
        db.execSQL("INSERT INTO tiles VALUES (?, ?, ?, ?)", new Object[]{zoom, x, n - 1 - y, png.toByteArray()});
        db.close();

        mFragment.setLevelPlanProvider(new MbTilesLevelPlanProvider());
        final Point center = mFragment.convertLatLngToScreenLocation(place);
        final Bitmap screen = Bitmap.createBitmap(mapView().getWidth(), mapView().getHeight(), Bitmap.Config.ARGB_8888);
        // The tile arrives asynchronously, so the view is redrawn on every poll until the centre
        // pixel turns green.
        idleUntil(() -> {
            mapView().draw(new Canvas(screen));
            return screen.getPixel((int) center.getX(), (int) center.getY()) == Color.GREEN;
        });
        // Only one tile is stored, so a pixel far enough up or down the centre's column lies in a
        // neighbouring, missing tile. Which edge leaves the green tile depends on where the place
        // falls inside its tile, so either edge may show red.
        assertTrue(screen.getPixel((int) center.getX(), 0) == Color.RED || screen.getPixel((int) center.getX(), screen.getHeight() - 1) == Color.RED);
    }

    private void tap(LatLng place) {
        Point p = mFragment.convertLatLngToScreenLocation(place);
        long time = SystemClock.uptimeMillis();
        mapView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, (float) p.getX(), (float) p.getY(), 0));
        mapView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, (float) p.getX(), (float) p.getY(), 0));
    }

    /** A recording run: two waypoints tapped on the map, the button pressed at each; the recording holds them in order. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recordsTheWaypointsTappedOnTheMap() throws Exception {
        // Binding to the recorder service hands back this service's own binder, so the recorder
        // component talks to a real service instance.
        BaseRecorderService service = Robolectric.setupService(BaseRecorderService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BaseRecorderService.class), service.onBind(new Intent()));
        // createComponents reads this flag, so it is set before showMap. Otherwise no recorder
        // component exists.
        mFragment.recording = true;
        showMap();
        final RecorderMapComponent recorder = mFragment.recorder;
        idleUntil(() -> recorder.getService() != null);
        final boolean[] stopped = {false};
        recorder.setOnStop(() -> stopped[0] = true);
        recorder.start();
        tap(new LatLng(52.52005, 13.4052));
        tap(new LatLng(52.52030, 13.4056));
        // One click per tapped waypoint. After the second click the recorder stops, which sets
        // stopped[0].
        recorder.getWayPointButton().performClick();
        recorder.getWayPointButton().performClick();

        assertTrue(stopped[0]);
        // Index 1 holds the second tapped waypoint, which shows the waypoints are kept in tap
        // order.
        ScanPosition second = recorder.getLastScanResults().getPositions().get(1);
        assertEquals(52.52030, second.getLatitude(), 1e-5);
        assertEquals(13.4056, second.getLongitude(), 1e-5);
    }
}
