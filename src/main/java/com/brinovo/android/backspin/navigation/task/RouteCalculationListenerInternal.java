package com.brinovo.android.backspin.navigation.task;

import com.brinovo.android.backspin.navigation.model.route.NavigationRouteInternal;

/**
 * Exactly one of the two callbacks reports the outcome of a route calculation.
 */
public interface RouteCalculationListenerInternal {

    /**
     * Called with the calculated route.
     */
    void onRouteCalculated(NavigationRouteInternal navigationRouteInternal);

    /**
     * Called when no route can be found.
     */
    void onRouteNotFound();
}
