// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// hands out the tile at x, y and zoom (or null for none); called off the main thread.
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile getTile(int x, int y, int zoom);
}
