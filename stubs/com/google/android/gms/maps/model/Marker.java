// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// a marker drawn on a map's Layers until it is removed.
package com.google.android.gms.maps.model;

public final class Marker {

    private final Layers mLayers;
    final MarkerOptions mOptions;

    Marker(Layers layers, MarkerOptions options) {
        if (options.mPosition == null) {
            throw new IllegalArgumentException("Position must be specified");
        }
        mLayers = layers;
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.mPosition;
    }

    public void setPosition(LatLng position) {
        // A null position is kept here, where Play services throws at once.
        mOptions.mPosition = position;
        mLayers.invalidate();
    }

    public void setRotation(float rotation) {
        mOptions.mRotation = rotation;
        mLayers.invalidate();
    }

    public void setVisible(boolean visible) {
        mOptions.mVisible = visible;
        mLayers.invalidate();
    }

    public void remove() {
        mLayers.remove(this);
    }
}
