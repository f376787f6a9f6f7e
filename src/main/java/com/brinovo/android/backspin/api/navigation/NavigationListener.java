package com.brinovo.android.backspin.api.navigation;

import com.brinovo.android.backspin.navigation.task.NavigationFinishedListener;

/**
 * Abstract implementation of {@link NavigationFinishedListener}
 * and {@link DestinationReachedListener} for receiving notifications about
 * that a given {@link Destination} has been reached or the navigation has been finished.
 */
public abstract class NavigationListener implements NavigationFinishedListener, DestinationReachedListener {

    /**
     * Empty by default so that subclasses only have to implement onNavigationFinished.
     */
    @Override
    public void onDestinationReached(Destination destination) {
        // by default, do nothing.
    }

    /**
     * Redeclared abstract so that every subclass must handle the end of navigation.
     */
    @Override
    public abstract void onNavigationFinished();
}
