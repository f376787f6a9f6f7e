package com.brinovo.android.backspin.navigation.task;

import com.brinovo.android.backspin.navigation.model.DestinationInternal;

/**
 * Adapter that makes the destination callback optional while subclasses must still handle the
 * finish.
 */
public abstract class NavigationListenerInternal implements DestinationReachedListenerInternal,
        NavigationFinishedListener {

    /**
     * Called when a destination has been reached. Does nothing by default.
     *
     * @param internal the reached destination
     */
    @Override
    public void onDestinationReached(DestinationInternal internal) { }

    /**
     * Called when the navigation has finished.
     */
    @Override
    abstract public void onNavigationFinished();
}
