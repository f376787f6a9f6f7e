package com.brinovo.android.backspin.basemap.camera;

/**
 * Interface definition for a callback to be invoked when an animation finished or was canceled.
 */
public interface CameraAnimationListener {

    /**
     * Called when an animation finished successfully.
     */
    void onFinish();

    /**
     * Called when an animation was canceled.
     */
    void onCancel();

}
