package com.brinovo.android.backspin.basemap.view.turnbyturn;

import android.view.View;

import com.brinovo.android.backspin.api.navigation.NavigationDirection;

/**
 * <p>
 * Representation of a "TurnByTurn" View.
 * </p>
 */
public interface TurnByTurn {

    /**
     * Apply a corresponding Direction.
     *
     * @param direction     First {@link NavigationDirection} to apply
     * @param nextDirection Second {@link NavigationDirection} to apply
     */
    void apply(NavigationDirection direction, NavigationDirection nextDirection);

    /**
     * Return the View which represents the TurnByTurn in the interface.
     *
     * @return The view
     */
    View getView();

    /**
     * Show the TurnByTurn by Animation.
     */
    void show();

    /**
     * Hide the TurnByTurn by Animation.
     */
    void hide();

}
