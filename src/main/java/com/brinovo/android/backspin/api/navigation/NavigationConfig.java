package com.brinovo.android.backspin.api.navigation;

import com.brinovo.android.backspin.navigation.config.NavigationConfigInternal;

/**
 * A NavigationConfig object represents the configuration state of the navigation.
 * You can use this class to get and set the sensibility values used during the navigation for certain cases.
 */
public class NavigationConfig {

    /**
     * If the user is within this distance to the current waypoint,
     * the waypoint is considered to be reached.
     */
    public static final double DEFAULT_DESTINATION_REACHED_DISTANCE_METERS = 4.0;

    /**
     * If the calculated distance between the last route and new one is bigger than this value,
     * the navigation route is calculated again.
     */
    public static final double DEFAULT_DISTANCE_DIFFERENCE_FOR_NEW_ROUTE_CALCULATION_METERS = 6.0;

    /**
     * If the calculated distance between the last route and new one is bigger than this value,
     * the remaining navigation route is updated.
     */
    public static final double DEFAULT_DISTANCE_DIFFERENCE_FOR_ROUTE_UPDATE_METERS = 1.0;

    /**
     * Route optimization is off unless enabled, because optimizing makes route calculation take
     * longer.
     */
    public static final boolean DEFAULT_OPTIMIZE_ROUTE = false;

    /**
     * Every getter and setter forwards here, so a change is seen by whatever else holds this
     * internal config.
     */
    private NavigationConfigInternal mNavigationConfigInternal;

    /**
     * This config is a view over an internal config rather than a copy of it.
     */
    public NavigationConfig(NavigationConfigInternal navigationConfigInternal) {
        mNavigationConfigInternal = navigationConfigInternal;
    }

    /**
     * Set the distance to its {@link Destination}, which will be
     * seen as reached from the Navigation.
     *
     * @param distanceMeters
     *              The distance in meters where the {@link Destination} will be
     *              seen as reached.
     */
    public void setDestinationReachedDistanceMeters(double distanceMeters) {
        // The value is passed on without a range check; a zero or negative distance is not
        // rejected here.
        mNavigationConfigInternal.setDestinationReachedDistanceMeters(distanceMeters);
    }

    /**
     * Get the current distance to a {@link Destination},
     * which will be seen as reached.
     *
     * @return
     *          The distance in meters used to calculate if the navigation has been completed
     *          and a user can be seen as reached its {@link Destination}
     */
    public double getDestinationReachedDistanceMeters() {
        // Reads the live internal value, so a change made through another holder shows up here.
        return mNavigationConfigInternal.getDestinationReachedDistanceMeters();
    }

    /**
     * Set the distance between two calculated route to decide if the route should be updated.
     *
     * @param distanceMeters
     *              The distance in meters used to decide if the route should be updated or not.
     */
    public void setDistanceDifferenceForRouteUpdateMeters(double distanceMeters) {
        // The default is 1 m, lower than the 6 m default for a full recalculation, so small
        // deviations only update the route.
        mNavigationConfigInternal.setDistanceDifferenceForRouteUpdateMeters(distanceMeters);
    }

    /**
     * Get the distance between two calculated route to decide if the route should be updated.
     *
     * @return
     *          The distance in meters used to decide if the route should be updated or not.
     */
    public double getDistanceDifferenceForRouteUpdateMeters() {
        // Reads the live internal value.
        return mNavigationConfigInternal.getDistanceDifferenceForRouteUpdateMeters();
    }

    /**
     * Set the distance between two calculated route to decide if a new route should be calculated.
     *
     * @param distanceMeters
     *              The distance in meters used to decide if a new route should be calculated or not.
     */
    public void setDistanceDifferenceForNewRouteCalculationMeters(double distanceMeters) {
        // The default is 6 m; above this difference the route is calculated again instead of
        // updated.
        mNavigationConfigInternal.setDistanceDifferenceForNewRouteCalculationMeters(distanceMeters);
    }

    /**
     * Get the distance between two calculated route to decide if a new route should be calculated.
     *
     * @return
     *          The distance in meters used to decide if a new route should be calculated or not.
     */
    public double getDistanceDifferenceForNewRouteCalculationMeters() {
        // Reads the live internal value.
        return mNavigationConfigInternal.getDistanceDifferenceForNewRouteCalculationMeters();
    }

    /**
     * Return if a {@link NavigationRoute} will try to find an optimal route across all
     * waypoints. Please note: A optimal route will increase the time needed for the route calculation.
     *
     * @return
     *           Return {@code true} if the route will be optimized.
     */
    public boolean isOptimizingRoute() {
        // Reads the live internal flag; the default is false.
        return mNavigationConfigInternal.isOptimizingRoute();
    }

    /**
     * Set the {@code optimizeRoute} to decide if a navigation route should be optimized or not.
     * Please note: A optimal route will increase the time needed for the route calculation.
     *
     * @param optimizeRoute
     *              Will the {@link NavigationRoute} be optimized
     */
    public void setOptimizeRoute(boolean optimizeRoute) {
        // Takes effect through the shared internal config, without rebuilding this wrapper.
        mNavigationConfigInternal.setOptimizeRoute(optimizeRoute);
    }
}
