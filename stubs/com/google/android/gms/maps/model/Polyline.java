// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// a polyline drawn on a map's Layers until it is removed.
package com.google.android.gms.maps.model;

public final class Polyline {

    private final Layers mLayers;
    final PolylineOptions mOptions;

    Polyline(Layers layers, PolylineOptions options) {
        mLayers = layers;
        mOptions = options;
    }

    public void remove() {
        mLayers.remove(this);
    }
}
