package com.brinovo.android.backspin.basemap.camera;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Various reasons for why a camera moves.
 */
public class CameraMoveReason {

    /**
     * Camera moved due to gesture input.
     */
    public static final int GESTURE = 0;
    /**
     * Camera moved due to an API call.
     */
    public static final int API = 1;
    /**
     * Camera moved due to a developer's call.
     */
    public static final int DEVELOPER = 2;

    /**
     * Source-retention annotation used only for lint checks; the values stay plain ints at
     * runtime.
     */
    @IntDef({GESTURE, API, DEVELOPER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Reasons {
    }

}
