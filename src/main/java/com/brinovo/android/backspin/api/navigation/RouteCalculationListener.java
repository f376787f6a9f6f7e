package com.brinovo.android.backspin.api.navigation;

/**
 * Interface definition for a callback to be invoked when a route has
 * been calculated or not.
 */
public interface RouteCalculationListener {

    /**
     * Called when the calculation of a route was completed successfully.
     *
     * @param route the calculated route result
     */
    void onRouteCalculated(NavigationRoute route);

    /**
     * Called when no route was found.
     */
    void onRouteNotFound();
}
