/*
 * Holds navigation settings as mutable fields: three distance thresholds named in meters and a
 * route optimization flag. Each field starts at its matching public default constant, and each
 * setter overwrites it directly, so a getter returns the last value set or that default.
 */
package com.brinovo.android.backspin.navigation.config;

public class NavigationConfigInternal {

    /**
     * These public defaults are what a freshly built instance reports, for example 4.0 for the
     * destination-reached distance and false for route optimization.
     */
    public static final double DEFAULT_DESTINATION_REACHED_DISTANCE_METERS = 4.0d;
    public static final double DEFAULT_DISTANCE_DIFFERENCE_ROUTE_UPDATE_METERS = 1.0d;
    public static final double DEFAULT_DISTANCE_DIFFERENCE_FOR_NEW_ROUTE_CALCULATION_METERS = 6.0d;
    public static final boolean DEFAULT_OPTIMIZE_ROUTE = false;
    
    /**
     * Each instance holds its own copy of these values, so changing one config leaves the
     * constants and other instances untouched.
     */
    private double destinationReachedDistanceMeters = DEFAULT_DESTINATION_REACHED_DISTANCE_METERS;
    private double distanceDifferenceForRouteUpdateMeters = DEFAULT_DISTANCE_DIFFERENCE_ROUTE_UPDATE_METERS;
    private double distanceDifferenceForNewRouteCalculationMeters = DEFAULT_DISTANCE_DIFFERENCE_FOR_NEW_ROUTE_CALCULATION_METERS;
    private boolean optimizeRoute = DEFAULT_OPTIMIZE_ROUTE;
    
    public void setDestinationReachedDistanceMeters(double destinationReachedDistanceMeters) {
        this.destinationReachedDistanceMeters = destinationReachedDistanceMeters;
    }

    public double getDestinationReachedDistanceMeters() {
        return destinationReachedDistanceMeters;
    }

    public double getDistanceDifferenceForRouteUpdateMeters() {
        return distanceDifferenceForRouteUpdateMeters;
    }

    public void setDistanceDifferenceForRouteUpdateMeters(double distanceDifferenceForRouteUpdateMeters) {
        this.distanceDifferenceForRouteUpdateMeters = distanceDifferenceForRouteUpdateMeters;
    }

    public double getDistanceDifferenceForNewRouteCalculationMeters() {
        return distanceDifferenceForNewRouteCalculationMeters;
    }

    public void setDistanceDifferenceForNewRouteCalculationMeters(double distanceDifferenceForNewRouteCalculationMeters) {
        this.distanceDifferenceForNewRouteCalculationMeters = distanceDifferenceForNewRouteCalculationMeters;
    }

    /**
     * Returns the optimizeRoute field; the getter is named isOptimizingRoute while its setter is
     * setOptimizeRoute.
     */
    public boolean isOptimizingRoute() {
        return optimizeRoute;
    }

    public void setOptimizeRoute(boolean optimizeRoute) {
        this.optimizeRoute = optimizeRoute;
    }
}
