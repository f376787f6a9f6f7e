// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// the map a MapView hands out: it keeps the camera (within the zoom preferences and target
// bounds; an animation ends at once), what is drawn on it (Layers) and the listeners, which its
// MapView's taps, long presses and drags reach.
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Layers;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView mView;
    private final Layers mLayers;
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mIndoorEnabled = true;
    private boolean mMyLocationEnabled;
    private float mMinZoom = 2f;
    private float mMaxZoom = 21f;
    private LatLngBounds mTargetBounds;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;
    private OnMapLongClickListener mOnMapLongClickListener;
    private OnCameraMoveStartedListener mOnCameraMoveStartedListener;
    private OnCameraMoveListener mOnCameraMoveListener;

    GoogleMap(final MapView view) {
        mView = view;
        mLayers = new Layers(new Runnable() {
            @Override
            public void run() {
                view.postInvalidate();
            }
        });
    }

    /**
     * Always true here; in Play services it reports whether indoor maps could be enabled.
     */
    public boolean setIndoorEnabled(boolean enabled) {
        mIndoorEnabled = enabled;
        return true;
    }

    /**
     * Only stores the flag, with no permission check; Play services throws SecurityException
     * without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMapType(int type) {
        mMapType = type;
        mView.postInvalidate();
    }

    public void setMinZoomPreference(float minZoomPreference) {
        mMinZoom = minZoomPreference;
        mMaxZoom = Math.max(mMaxZoom, minZoomPreference);
        moveTo(mCamera, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        mMaxZoom = maxZoomPreference;
        mMinZoom = Math.min(mMinZoom, maxZoomPreference);
        moveTo(mCamera, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        mTargetBounds = bounds;
        moveTo(mCamera, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mOnMapLongClickListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        mOnCameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        mOnCameraMoveListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Projection getProjection() {
        return new Projection(mCamera, mView.getWidth(), mView.getHeight(),
                mView.getResources().getDisplayMetrics().density);
    }

    public void moveCamera(CameraUpdate update) {
        moveTo(update.mPosition, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /** The stand-in does not animate: the camera is at the end of the animation at once. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveTo(update.mPosition, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        return mLayers.addMarker(options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return mLayers.addPolyline(options);
    }

    public Polygon addPolygon(PolygonOptions options) {
        return mLayers.addPolygon(options);
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return mLayers.addGroundOverlay(options);
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return mLayers.addTileOverlay(options);
    }

    private void moveTo(CameraPosition position, int reason) {
        LatLng target = position.target;
        if (mTargetBounds != null) {
            target = new LatLng(
                    Math.max(mTargetBounds.southwest.latitude, Math.min(mTargetBounds.northeast.latitude, target.latitude)),
                    Math.max(mTargetBounds.southwest.longitude, Math.min(mTargetBounds.northeast.longitude, target.longitude)));
        }
        float zoom = Math.max(mMinZoom, Math.min(mMaxZoom, position.zoom));
        CameraPosition camera = new CameraPosition(target, zoom, position.tilt, position.bearing);
        if (camera.equals(mCamera)) {
            return;
        }
        if (mOnCameraMoveStartedListener != null) {
            mOnCameraMoveStartedListener.onCameraMoveStarted(reason);
        }
        mCamera = camera;
        if (mOnCameraMoveListener != null) {
            mOnCameraMoveListener.onCameraMove();
        }
        mView.postInvalidate();
    }

    void draw(Canvas canvas) {
        mLayers.draw(canvas, getProjection(), mCamera.zoom, mCamera.bearing, mView.getWidth(), mView.getHeight());
    }

    void onTap(float x, float y) {
        Marker marker = mLayers.markerAt(getProjection(), x, y);
        // A listener returning false gets no default action here; Play services then centres the
        // camera on the marker and opens its info window.
        if (marker != null && mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        if (marker == null && mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    void onLongPress(float x, float y) {
        if (mOnMapLongClickListener != null) {
            mOnMapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    /** A drag by (dx, dy) screen pixels moves the camera target the other way. */
    void onScroll(float dx, float dy) {
        if (!mUiSettings.mScrollGesturesEnabled) {
            return;
        }
        Point center = new Point(mView.getWidth() / 2 + Math.round(dx), mView.getHeight() / 2 + Math.round(dy));
        CameraPosition position = new CameraPosition(getProjection().fromScreenLocation(center), mCamera.zoom, mCamera.tilt, mCamera.bearing);
        moveTo(position, OnCameraMoveStartedListener.REASON_GESTURE);
    }

    int getMapType() {
        return mMapType;
    }

    void restoreCamera(CameraPosition camera) {
        mCamera = camera;
    }
}
