package com.brinovo.android.backspin.api.navigation;

/**
 * Interface definition for navigation callbacks
 * invoked while navigating a user to its {@link Destination}.
 */
public interface DestinationReachedListener {

    /**
     * Called when a {@link Destination} of a running navigation has been reached.
     *
     * @param destination
     *              {@link Destination} which has been reached.
     */
    void onDestinationReached(Destination destination);

}
