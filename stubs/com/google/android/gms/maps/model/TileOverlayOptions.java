// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// the tile provider of a tile overlay, its fade-in and its transparency.
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {

    TileProvider mTileProvider;
    boolean mFadeIn = true;
    float mTransparency;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        mTileProvider = tileProvider;
        return this;
    }

    public TileOverlayOptions fadeIn(boolean fadeIn) {
        mFadeIn = fadeIn;
        return this;
    }

    public TileOverlayOptions transparency(float transparency) {
        // Unchecked here; Play services throws outside 0..1.
        mTransparency = transparency;
        return this;
    }
}
