// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// the encoded image of one map tile.
package com.google.android.gms.maps.model;

public final class Tile {

    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
