/*
 * Adapts the base map abstraction to a Google Maps MapView. The constructor embeds the view and
 * requests the map asynchronously; onMapReady then stores the GoogleMap, configures it, applies
 * the MapConfig and only afterwards tells the fragment that the wrapper is ready. Most other
 * methods use mGoogleMap directly, so they assume that callback has already run. Markers, paths
 * and polygons are kept in maps from the base model objects to the Google objects created for
 * them, so later moves, visibility changes and removals reach the right shape. Camera requests are
 * converted field by field, and a pending animation target is shared between animateCamera and the
 * conversion so that partial updates build on it.
 */
package com.brinovo.android.backspin.googlemap;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.ViewGroup;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.BaseMapWrapper;
import com.brinovo.android.backspin.basemap.MapConfig;
import com.brinovo.android.backspin.basemap.area.AreaPolygon;
import com.brinovo.android.backspin.basemap.camera.CameraAnimationListener;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.basemap.path.IndoorPath;
import com.brinovo.android.backspin.basemap.util.LatLngInterpolator;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;
import com.brinovo.android.backspin.googlemap.marker.MarkerLatLngAnimation;
import com.brinovo.android.backspin.googlemap.path.PathCollapseLatLngAnimation;
import com.brinovo.android.backspin.googlemap.util.GoogleMapUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.HashMap;
import java.util.Map;

public class GoogleMapWrapper extends BaseMapWrapper implements OnMapReadyCallback {

    private MapView mMapView;
    private GoogleMap mGoogleMap;
    /**
     * Reason code passed to the fragment: 0 for a user gesture, 1 for REASON_API_ANIMATION, 2 for
     * REASON_DEVELOPER_ANIMATION. It is kept between callbacks so onCameraMove can repeat it for
     * every frame of the same move.
     */
    private int mLastCameraMoveReason;

    public GoogleMap getGoogleMap() {
        return mGoogleMap;
    }

    /**
     * Target of the camera animation now running, or null when none is. Omitted fields of a new
     * request are filled from it, so a zoom-only request made during a pan keeps the pan's
     * destination instead of the mid-flight position.
     */
    private CameraPosition mCurrentTargetCameraPosition;

    /**
     * Links each base marker to the Google marker drawn for it; the click listener and every
     * marker operation look up through this map.
     */
    private Map<IndoorMarker, Marker> mMarkers = new HashMap<>();
    /**
     * One reusable animation per marker, created on its first animated move.
     */
    private Map<IndoorMarker, MarkerLatLngAnimation> mMarkerAnimations = new HashMap<>();
    private Map<IndoorPath, Polyline> mPaths = new HashMap<>();
    private Map<AreaPolygon, Polygon> mPolygons = new HashMap<>();

    public GoogleMapWrapper(BaseMapFragment mapFragment,
                            MapConfig mapConfig,
                            ViewGroup mapViewContainer,
                            Bundle savedInstanceState) {
        super(mapFragment, mapConfig, mapViewContainer, savedInstanceState);

        // The MapView is added to the container and given onCreate before getMapAsync, and
        // onMapReady arrives later through this object as the callback.
        mMapView = new MapView(mapFragment.getContext());
        mapViewContainer.addView(mMapView);
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
    }

    /**
     * These lifecycle hooks only forward to the MapView, which must receive them from its host to
     * render and to release its resources.
     */
    @Override
    protected void onStart() {
        mMapView.onStart();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
    }

    @Override
    protected void onStop() {
        mMapView.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle args) {
        mMapView.onSaveInstanceState(args);
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
    }

    @Override
    protected void onLowMemory() {
        mMapView.onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Logger.i("googleMap ready");
        mGoogleMap = googleMap;
        // GoogleMaps setup
        initGoogleMap();
        // The config is applied before the fragment is notified, so the fragment never sees a
        // ready wrapper whose zoom limits and gestures are still unset.
        onConfiguration(mMapConfig);
        // Report to BaseMapFragment
        mFragment.onMapWrapperReady();
    }

    private void initGoogleMap() {
        mGoogleMap.setIndoorEnabled(false);
        if (ActivityCompat.checkSelfPermission(mFragment.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mFragment.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(false);
        }
        mGoogleMap.getUiSettings().setCompassEnabled(false);
        mGoogleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Returning true in both branches consumes every marker click, so the map's default
        // reaction does not happen even for a marker this wrapper does not know. The owner is
        // found by a linear scan comparing the stored Google markers with equals.
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                for (Map.Entry<IndoorMarker, Marker> markerEntry : mMarkers.entrySet()) {
                    if (markerEntry.getValue() != null && markerEntry.getValue().equals(marker)) {
                        GoogleMapWrapper.this.onMarkerClick(markerEntry.getKey());
                        return true;
                    }
                }
                return true;
            }
        });
        mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                GoogleMapWrapper.this.onMapClick(new com.brinovo.android.backspin.common.model.position.LatLng(latLng.latitude, latLng.longitude));
            }
        });
        mGoogleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                GoogleMapWrapper.this.onMapClickLong(new com.brinovo.android.backspin.common.model.position.LatLng(latLng.latitude, latLng.longitude));
            }
        });
        // A user gesture ends position follow mode, so the camera stops chasing the position once
        // the user drags or zooms by hand.
        mGoogleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                switch (reason) {
                    case REASON_GESTURE:
                        mLastCameraMoveReason = 0;
                        if (mFragment.isPositionFollowModeEnabled() || mFragment.isPositionFollowRotateModeEnabled()) {
                            mFragment.disablePositionFollowMode();
                        }
                        break;
                    case REASON_API_ANIMATION:
                        mLastCameraMoveReason = 1;
                        break;
                    case REASON_DEVELOPER_ANIMATION:
                        mLastCameraMoveReason = 2;
                        break;
                }
                // A reason that matches no case leaves the previous code in place, and that code
                // is reported again.
                mFragment.onCameraUpdate(mLastCameraMoveReason);
            }
        });
        mGoogleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                mFragment.onCameraUpdate(mLastCameraMoveReason);
            }
        });
    }

    @Override
    protected void onConfiguration(MapConfig mapConfig) {
        if (!mapConfig.isRenderWorldTiles()) {
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
        }
        // Both limits are capped at the supported maximum of 21. For example, a configured max of
        // 23 becomes 21, and the warning is logged because it differs from the config.
        float minZoom = Math.min(mapConfig.getMinZoomLevel(), getMaxSupportedCameraZoom());
        float maxZoom = Math.min(mapConfig.getMaxZoomLevel(), getMaxSupportedCameraZoom());
        if (minZoom != mapConfig.getMinZoomLevel() || maxZoom != mapConfig.getMaxZoomLevel()) {
            Logger.Map.w("GoogleMaps does not support a max zoom level above " + getMaxSupportedCameraZoom());
        }
        mGoogleMap.setMinZoomPreference(minZoom);
        mGoogleMap.setMaxZoomPreference(maxZoom);
        // The all-gestures switch is set first, and the individual flags after it override it per
        // gesture.
        mGoogleMap.getUiSettings().setAllGesturesEnabled(mapConfig.isAllGesturesEnabled());
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(mapConfig.isScrollGesturesEnabled());
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(mapConfig.isZoomGesturesEnabled());
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(mapConfig.isRotateGesturesEnabled());
        mGoogleMap.getUiSettings().setTiltGesturesEnabled(mapConfig.isTiltGesturesEnabled());
    }

    @Override
    protected void onMapClick(com.brinovo.android.backspin.common.model.position.LatLng latLng) {
        mFragment.onMapClick(latLng);
    }

    @Override
    protected void onMapClickLong(com.brinovo.android.backspin.common.model.position.LatLng latLng) {
        mFragment.onMapClickLong(latLng);
    }

    @Override
    public Point convertLatLngToScreenLocation(com.brinovo.android.backspin.common.model.position.LatLng latLng) {
        android.graphics.Point screenLocation = mGoogleMap.getProjection().toScreenLocation(GoogleMapUtil.toGoogleLatLng(latLng));
        return new Point(screenLocation.x, screenLocation.y);
    }

    @Override
    public com.brinovo.android.backspin.common.model.position.LatLng convertScreenLocationToLatLng(Point point) {
        LatLng googleLatLng = mGoogleMap.getProjection().fromScreenLocation(GuiUtil.toAndroidPoint(point));
        // The projection may yield null for the point, and the caller then gets null rather than a
        // converted location.
        return googleLatLng == null ? null : GoogleMapUtil.toBackspinLatLng(googleLatLng);
    }

    @Override
    public IndoorLocation getCameraLocation() {
        // The level comes from the fragment's current level, or from the configured initial level
        // when no level is set yet.
        int fallback = mFragment.getMapConfig().getInitialLevelNumber();
        int initialLevelNumber = mFragment.getCurrentLevel() != null ? mFragment.getCurrentLevel().getLevelNumber() : fallback;
        return new IndoorLocation(GoogleMapUtil.toBackspinLatLng(mGoogleMap.getCameraPosition().target), initialLevelNumber);
    }

    @Override
    public float getCameraZoomLevel() {
        return mGoogleMap.getCameraPosition().zoom;
    }

    @Override
    public float getCameraBearing() {
        // The base map uses the opposite bearing sign to Google Maps.
        // convertToGoogleCameraPosition negates on the way in as well, so a requested bearing of
        // 30 is sent to Google as -30.
        return -mGoogleMap.getCameraPosition().bearing;
    }

    @Override
    public float getCameraTilt() {
        return mGoogleMap.getCameraPosition().tilt;
    }

    @Override
    protected void moveCamera(int source, com.brinovo.android.backspin.basemap.camera.CameraPosition position) {
        // A duration of 0 makes animateCamera take its immediate branch.
        animateCamera(source, position, 0, null);
    }

    @Override
    protected void animateCamera(int source, com.brinovo.android.backspin.basemap.camera.CameraPosition position, int durationMillis, @Nullable final CameraAnimationListener listener) {
        final CameraPosition cameraPosition = convertToGoogleCameraPosition(position);
        // Before onMapReady the conversion yields null, and the request is dropped without calling
        // the listener.
        if (cameraPosition == null) {
            // Looks like GoogleMaps is not initialized
            return;
        }
        if (durationMillis > 0) {
            // This target is recorded before the animation starts, so a request arriving
            // mid-flight can complete its missing fields from it.
            mCurrentTargetCameraPosition = cameraPosition;
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), durationMillis, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    Logger.i("CameraAnimFinish");
                    // The target is cleared only if it still belongs to this animation, so the
                    // callback of an older animation cannot wipe the target of a newer one.
                    if (mCurrentTargetCameraPosition != null && mCurrentTargetCameraPosition.equals(cameraPosition)) {
                        mCurrentTargetCameraPosition = null;
                    }
                    if (listener != null) {
                        listener.onFinish();
                    }
                }

                @Override
                public void onCancel() {
                    Logger.i("CameraAnimCancel");
                    if (mCurrentTargetCameraPosition != null && mCurrentTargetCameraPosition.equals(cameraPosition)) {
                        mCurrentTargetCameraPosition = null;
                    }
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        } else {
            // For an instant move the pending target is set and cleared around the call, and the
            // listener's onFinish runs synchronously before this method returns.
            mCurrentTargetCameraPosition = cameraPosition;
            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            mCurrentTargetCameraPosition = null;
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    protected CameraPosition convertToGoogleCameraPosition(com.brinovo.android.backspin.basemap.camera.CameraPosition position) {
        CameraPosition.Builder builder = new CameraPosition.Builder();
        // Null here signals to animateCamera that the map is not ready yet.
        if (mGoogleMap == null) {
            return null;
        }
        // Target.
        if (position.mTarget != null) {
            builder.target(GoogleMapUtil.toGoogleLatLng(position.mTarget.getLatLng()));
        } else {
            if (mCurrentTargetCameraPosition != null) {
                builder.target(mCurrentTargetCameraPosition.target);
            } else {
                builder.target(mGoogleMap.getCameraPosition().target);
            }
        }
        // Zoom.
        if (position.mZoom != null) {
            // Zoom is capped at the supported maximum, so a request for 23 becomes 21; there is no
            // lower cap here.
            builder.zoom(Math.min(position.mZoom, getMaxSupportedCameraZoom()));
        } else {
            if (mCurrentTargetCameraPosition != null) {
                builder.zoom(mCurrentTargetCameraPosition.zoom);
            } else {
                builder.zoom(mGoogleMap.getCameraPosition().zoom);
            }
        }
        // Tilt.
        if (position.mTilt != null) {
            // Tilt is clamped to 0..90, so 120 becomes 90 and -5 becomes 0.
            builder.tilt(Math.max(Math.min(position.mTilt, 90), 0));
        } else {
            if (mCurrentTargetCameraPosition != null) {
                builder.tilt(mCurrentTargetCameraPosition.tilt);
            } else {
                builder.tilt(mGoogleMap.getCameraPosition().tilt);
            }
        }
        // Bearing.
        if (position.mBearing != null) {
            builder.bearing(-position.mBearing);
        } else {
            if (mCurrentTargetCameraPosition != null) {
                builder.bearing(mCurrentTargetCameraPosition.bearing);
            } else {
                builder.bearing(mGoogleMap.getCameraPosition().bearing);
            }
        }
        return builder.build();
    }

    @Override
    protected void setCameraBoundingBox(com.brinovo.android.backspin.common.model.position.LatLng northEast, com.brinovo.android.backspin.common.model.position.LatLng southWest) {
        // LatLngBounds takes the south-west corner first, so the parameters are passed in the
        // reverse of their declared order.
        mGoogleMap.setLatLngBoundsForCameraTarget(new LatLngBounds(
                GoogleMapUtil.toGoogleLatLng(southWest),
                GoogleMapUtil.toGoogleLatLng(northEast)));
    }

    @Override
    protected boolean hasMarker(IndoorMarker marker) {
        return mMarkers.containsKey(marker);
    }

    @Override
    protected void addMarker(IndoorMarker marker) {
        // Every display property is copied from the base marker when it is created. Later changes
        // reach the Google marker only through the setter methods below.
        Marker googleMarker = mGoogleMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(marker.getBitmap()))
                .anchor(marker.getAnchorX(), marker.getAnchorY())
                .position(new LatLng(marker.getLocation().getLatitude(), marker.getLocation().getLongitude()))
                .rotation(marker.getRotation())
                .flat(marker.isFlat())
                .visible(marker.isVisible())
                .zIndex(marker.getZIndex()));
        mMarkers.put(marker, googleMarker);
    }

    @Override
    protected void setMarkerVisibility(IndoorMarker marker, boolean isVisible) {
        // Unknown markers are ignored here, while moveMarker and rotateMarker expect the marker to
        // have been added; for an unknown marker their lookup yields null and the call throws.
        if (hasMarker(marker)) {
            mMarkers.get(marker).setVisible(isVisible);
        }
    }

    @Override
    protected void moveMarker(IndoorMarker marker, long durationMillis) {
        if (durationMillis <= 0) {
            mMarkers.get(marker).setPosition(GoogleMapUtil.toGoogleLatLng(marker.getLocation().getLatLng()));
        } else {
            // Reusing the marker's single animation object hands a new move for that marker to the
            // same animation instead of creating a second one.
            MarkerLatLngAnimation animation = mMarkerAnimations.get(marker);
            if (animation == null) {
                animation = new MarkerLatLngAnimation();
                mMarkerAnimations.put(marker, animation);
            }
            animation.run(mMarkers.get(marker), marker.getLocation().getLatLng(), new LatLngInterpolator.Linear(), durationMillis);
        }
    }

    @Override
    protected void rotateMarker(IndoorMarker marker, float rotation) {
        // The rotation is stored on the base marker first and then read back, so the Google marker
        // shows whatever value the base marker holds after setRotation.
        marker.setRotation(rotation);
        mMarkers.get(marker).setRotation(marker.getRotation());
    }

    @Override
    protected void removeMarker(IndoorMarker marker) {
        // Removing an unknown marker does nothing.
        Marker googleMarker = mMarkers.get(marker);
        if (googleMarker != null) {
            googleMarker.remove();
            mMarkers.remove(marker);
        }
    }

    @Override
    protected void onMarkerClick(IndoorMarker marker) {
        mFragment.onMarkerClick(marker);
    }

    @Override
    public void addPath(IndoorPath path) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(path.getWidth())
                .color(path.getColor())
                .visible(path.isVisible())
                .zIndex(path.getZIndex());
        // The points follow the order of the path's locations; only their latitude and longitude
        // are used.
        for (IndoorLocation indoorLocation : path.getIndoorLocations()) {
            polylineOptions.add(GoogleMapUtil.toGoogleLatLng(indoorLocation.getLatLng()));
        }
        Polyline polyline = mGoogleMap.addPolyline(polylineOptions);
        mPaths.put(path, polyline);
    }

    @Override
    protected void addPolygon(AreaPolygon polygon) {
        // The same colour is used for fill and outline.
        PolygonOptions polygonOptions = new PolygonOptions()
                .fillColor(polygon.getColor())
                .strokeColor(polygon.getColor());
        for (com.brinovo.android.backspin.common.model.position.LatLng latLng : polygon.getLatLngs()) {
            polygonOptions.add(GoogleMapUtil.toGoogleLatLng(latLng));
        }
        mPolygons.put(polygon, mGoogleMap.addPolygon(polygonOptions));
    }

    @Override
    public void removePath(IndoorPath path) {
        Polyline polyline = mPaths.get(path);
        if (polyline != null) {
            polyline.remove();
            mPaths.remove(path);
        }
    }

    @Override
    protected void animatePath(IndoorPath indoorPath, int durationMillis) {
        // A new collapse animation is created per call and handed this wrapper, through which it
        // works on the path.
        PathCollapseLatLngAnimation animation = new PathCollapseLatLngAnimation();
        animation.run(this, indoorPath, new LatLngInterpolator.Linear(), durationMillis);
    }

    @Override
    protected void removePolygon(AreaPolygon polygon) {
        Polygon googlePolygon = mPolygons.remove(polygon);
        if (googlePolygon != null) {
            googlePolygon.remove();
        }
    }

    @Override
    public float getMaxSupportedCameraZoom() {
        // These are the zoom bounds used to cap config and camera values; the Google map itself
        // receives its limits in onConfiguration.
        return 21F;
    }

    @Override
    public float getMinSupportedCameraZoom() {
        return 1F;
    }
}
