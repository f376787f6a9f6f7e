package com.brinovo.android.backspin.basemap.camera;

/**
 * Interface definition for a callback to be invoked when the camera view
 * starts approaching a new indoor location.
 */
public interface CameraUpdateListener {

    /**
     * The reason is one of the CameraMoveReason constants.
     */
    void onCameraUpdate(@CameraMoveReason.Reasons int reason);

}
