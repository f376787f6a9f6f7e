package com.brinovo.android.backspin.basemap.camera;

/**
 * Interface definition for a callback to be invoked when the camera view
 * has become idle after an indoor location change.
 */
public interface CameraIdleListener {

    /**
     * Indicates that the camera is now idle.
     */
    void onCameraIdle();

}
