/*
 * Abstract bridge between a BaseMapFragment and a concrete map implementation. The base class
 * stores only the fragment, the map configuration and the container view. Everything else is
 * declared for subclasses to supply: lifecycle hooks, camera control and zoom limits, conversion
 * between LatLng and screen Point, and operations to add, move, show and remove markers, paths and
 * polygons. The constructor receives the saved instance state but does not keep it.
 */
package com.brinovo.android.backspin.basemap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.brinovo.android.backspin.basemap.area.AreaPolygon;
import com.brinovo.android.backspin.basemap.camera.CameraAnimationListener;
import com.brinovo.android.backspin.basemap.camera.CameraPosition;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.basemap.path.IndoorPath;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.Point;

public abstract class BaseMapWrapper {
    /**
     * The three references are final and set only by the constructor.
     */
    protected final BaseMapFragment mFragment;
    protected final MapConfig mMapConfig;
    protected final ViewGroup mMapContainer;
    
    /**
     * savedInstanceState is not stored, so a subclass that needs restored state must read it in
     * its own constructor.
     */
    public BaseMapWrapper(BaseMapFragment fragment, MapConfig mapConfig, ViewGroup mapContainer, Bundle savedInstanceState) {
        mFragment = fragment;
        mMapConfig = mapConfig;
        mMapContainer = mapContainer;
    }
    
    public BaseMapFragment getFragment() {
        return mFragment;
    }

    /**
     * Protected, so only subclasses and classes in this package can drive these hooks.
     */
    protected abstract void onStart();
    protected abstract void onResume();
    protected abstract void onPause();
    protected abstract void onStop();
    protected abstract void onDestroy();
    protected abstract void onLowMemory();
    protected abstract void onSaveInstanceState(Bundle outState);
    protected abstract void onConfiguration(MapConfig mapConfig);
    protected abstract void setCameraBoundingBox(LatLng southBound, LatLng northBound);
    /**
     * Together with the minimum below, this gives the zoom range the implementation accepts.
     */
    public abstract float getMaxSupportedCameraZoom();
    public abstract float getMinSupportedCameraZoom();

    public abstract float getCameraZoomLevel();
    public abstract float getCameraBearing();
    public abstract float getCameraTilt();
    public abstract IndoorLocation getCameraLocation();
    /**
     * Both camera methods take the map padding first; the animated form also takes a duration and
     * a callback that may be null.
     */
    protected abstract void moveCamera(int mapPadding, CameraPosition cameraPosition);
    protected abstract void animateCamera(int mapPadding, CameraPosition cameraPosition, int duration, @Nullable CameraAnimationListener cancelableCallback);
    /**
     * Input hooks receive the clicked marker, or the LatLng of a short or long press on the map.
     */
    protected abstract void onMarkerClick(IndoorMarker indoorMarker);

    protected abstract void onMapClick(LatLng latLng);
    protected abstract void onMapClickLong(LatLng latLng);
    /**
     * Inverse conversions between a map coordinate and a screen Point.
     */
    public abstract Point convertLatLngToScreenLocation(LatLng latLng);
    public abstract LatLng convertScreenLocationToLatLng(Point point);
    protected abstract void addMarker(IndoorMarker indoorMarker);
    protected abstract boolean hasMarker(IndoorMarker indoorMarker);
    protected abstract void rotateMarker(IndoorMarker indoorMarker, float angle);
    /**
     * The marker animation duration is a long, while animatePath takes an int duration.
     */
    protected abstract void moveMarker(IndoorMarker indoorMarker, long animDuration);
    protected abstract void setMarkerVisibility(IndoorMarker indoorMarker, boolean isVisible);
    protected abstract void removeMarker(IndoorMarker indoorMarker);
    /**
     * Adding and removing paths are public, unlike the protected marker and polygon operations.
     */
    public abstract void addPath(IndoorPath indoorPath);
    protected abstract void animatePath(IndoorPath indoorPath, int duration);
    public abstract void removePath(IndoorPath indoorPath);
    protected abstract void addPolygon(AreaPolygon areaPolygon);
    protected abstract void removePolygon(AreaPolygon areaPolygon);
}
