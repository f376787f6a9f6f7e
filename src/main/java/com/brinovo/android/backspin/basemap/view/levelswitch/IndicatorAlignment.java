package com.brinovo.android.backspin.basemap.view.levelswitch;

/**
 * <p> Alignment of indicators for a specific element. </p>
 */
public enum IndicatorAlignment {

    /**
     * Align on the left side.
     */
    LEFT,

    /**
     * Align on the right side.
     */
    RIGHT
}
