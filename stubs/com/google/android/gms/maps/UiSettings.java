// Stand-in for Google Play services on a Robolectric host (the Play services app is not there):
// which map controls and gestures are on; of the gestures the stand-in's MapView knows scrolling.
package com.google.android.gms.maps;

public final class UiSettings {

    boolean mCompassEnabled = true;
    boolean mIndoorLevelPickerEnabled = true;
    boolean mMapToolbarEnabled = true;
    boolean mMyLocationButtonEnabled = true;
    boolean mScrollGesturesEnabled = true;
    boolean mZoomGesturesEnabled = true;
    boolean mRotateGesturesEnabled = true;
    boolean mTiltGesturesEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
        mIndoorLevelPickerEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mMapToolbarEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        mScrollGesturesEnabled = enabled;
        mZoomGesturesEnabled = enabled;
        mRotateGesturesEnabled = enabled;
        mTiltGesturesEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScrollGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoomGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        mTiltGesturesEnabled = enabled;
    }
}
