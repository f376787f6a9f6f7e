package com.brinovo.android.backspin.basemap.camera;

/**
 * Interface definition for a callback to be invoked when the camera starts approaching
 * a new indoor location.
 */
public interface CameraMoveStartedListener {

    /**
     * Indicates that the camera has moved.
     * <p>
     * The reason for the movement may be any one of the following values:
     * <li>{@link CameraMoveReason#GESTURE}
     * <li>{@link CameraMoveReason#API}
     * <li>{@link CameraMoveReason#DEVELOPER}
     * </p>
     *
     * @param reason The reason for the movement.
     */
    void onCameraMoveStarted(@CameraMoveReason.Reasons int reason);

}
