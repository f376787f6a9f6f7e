/*
 * Contract for reading and switching the web tracking opt-out state.
 */
package de.renvaren.audiwebview.network;

public interface WebTrackingState {

    boolean isWebTrackingEnabled();

    void enableWebTracking();

    void disableWebTracking();
}
