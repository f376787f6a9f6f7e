// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// a polygon drawn on a map's Layers until it is removed.
package com.google.android.gms.maps.model;

public final class Polygon {

    private final Layers mLayers;
    final PolygonOptions mOptions;

    Polygon(Layers layers, PolygonOptions options) {
        mLayers = layers;
        mOptions = options;
    }

    public void remove() {
        mLayers.remove(this);
    }
}
