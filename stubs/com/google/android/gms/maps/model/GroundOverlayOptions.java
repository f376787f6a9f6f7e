// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// an image and the bounds it covers on the map.
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {

    BitmapDescriptor mImage;
    LatLngBounds mBounds;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        mImage = image;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        mBounds = bounds;
        return this;
    }
}
