package com.brinovo.android.backspin.googlemap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.api.ConnectionConfig;
import com.brinovo.android.backspin.api.DataLoadedListener;
import com.brinovo.android.backspin.basemap.R;
import com.brinovo.android.backspin.basemap.area.AreaPolygon;
import com.brinovo.android.backspin.basemap.area.IndoorArea;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.image.MapImageLoader;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.basemap.path.IndoorPath;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.position.PositionModule;
import com.brinovo.android.backspin.position.model.Position;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import localhost.BackspinBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The indoor SDK's Google map on the local backend's root venue (two levels with plans, venues,
 * navigation graph), drawn by the Play services stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapFragmentTest {

    private static final String AUTH_KEY = "d2Vidmlldy1hcHA6bG9jYWwtc2VjcmV0";

    /** The map as a host app builds it: level plans come over HTTP. */
    public static class VenueMapFragment extends GoogleMapFragment {
        @Override
        public void onMapReady() {
        }

        boolean isOnMap(IndoorMarker marker) {
            return ((GoogleMapWrapper) mWrapper).hasMarker(marker);
        }

        @Override
        protected MapImageLoader createImageLoader() {
            return new MapImageLoader() {
                @Override
                public void loadImageAsync(final String url, final int width, final int height, final BitmapLoadedListener listener) {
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
                        return null;
                    }
                }
            };
        }
    }

    private VenueMapFragment mFragment = new VenueMapFragment();

    @Before
    public void loadVenue() throws Exception {
        String url = BackspinBackend.start().replaceAll("/+$", "");
        final boolean[] loaded = {false};
        BackspinSdk.initWithDefaultRootVenue(RuntimeEnvironment.getApplication(), new ConnectionConfig(AUTH_KEY, url),
                new DataLoadedListener() {
                    @Override
                    public void onSuccess() {
                        loaded[0] = true;
                    }

                    @Override
                    public void onError(DataError error) {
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
                return mFragment.isMapReady() && mFragment.getCurrentLevel() != null && !mFragment.isSwitchingLevel();
            }
        });
    }

    /** Runs the main looper until the condition holds; images and data arrive on other threads. */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }

    private ShadowCanvas drawMap() {
        ViewGroup placeholder = mFragment.getView().findViewById(R.id.mapPlaceholder);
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

        ShadowCanvas canvas = drawMap();
        boolean path = false;
        boolean polygon = false;
        for (int i = 0; i < canvas.getPathPaintHistoryCount(); i++) {
            path |= canvas.getDrawnPathPaint(i).getColor() == Color.BLUE;
            polygon |= canvas.getDrawnPathPaint(i).getColor() == Color.RED;
        }
        assertTrue(path);
        assertTrue(polygon);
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
        assertEquals(4, mFragment.getMarkers().size());
        assertEquals(3, mFragment.getMarkersForCurrentLevel().size());
        assertEquals(52.52018, mFragment.getMarkersForCurrentLevel().get(0).getLocation().getLatLng().getLatitude(), 1e-9);
    }
}
