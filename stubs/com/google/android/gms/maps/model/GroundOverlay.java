// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// a ground overlay drawn on a map's Layers until it is removed.
package com.google.android.gms.maps.model;

public final class GroundOverlay {

    private final Layers mLayers;
    final GroundOverlayOptions mOptions;

    GroundOverlay(Layers layers, GroundOverlayOptions options) {
        if (options.mImage == null || options.mBounds == null) {
            throw new IllegalArgumentException("Options doesn't specify an image and a position");
        }
        mLayers = layers;
        mOptions = options;
    }

    public void remove() {
        mLayers.remove(this);
    }
}
