package com.brinovo.android.backspin.basemap.marker;

/**
 * A filter that decides whether a marker may be shown.
 */
public interface VisibilityPredicate {

    /**
     * Determines the visibility state of a {@link IndoorMarker}.
     *
     * @param marker The {@link IndoorMarker} to test.
     * @return {@code true} if the marker is allowed to be shown.
     */
    boolean isVisible(IndoorMarker marker);
}
