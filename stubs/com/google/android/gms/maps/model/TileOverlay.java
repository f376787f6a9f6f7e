// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// a tile overlay drawn on a map's Layers until it is removed; keeps the tiles its provider gave.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public final class TileOverlay {

    private final Layers mLayers;
    final TileOverlayOptions mOptions;
    /** Decoded tiles by "zoom/x/y"; a null value is a tile asked for and not (yet) there. */
    final Map<String, Bitmap> mTiles = new HashMap<>();

    TileOverlay(Layers layers, TileOverlayOptions options) {
        mLayers = layers;
        mOptions = options;
    }

    public void remove() {
        mLayers.remove(this);
    }
}
