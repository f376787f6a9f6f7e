package com.brinovo.android.backspin.navigation.model.intersection;

import com.brinovo.android.backspin.common.model.position.LatLng;

/**
 * Result of snapping a position onto the route graph; subclasses add the graph element that was
 * hit.
 */
public abstract class Intersection {

    private double latLngDelta;
    private double distance;
    private LatLng latLng;

    /**
     * Values are stored as given, with no range or null checks.
     */
    public Intersection(double latLngDelta, double distance, LatLng latLng) {
        this.latLngDelta = latLngDelta;
        this.distance = distance;
        this.latLng = latLng;
    }

    /**
     * The LatLng delta of the intersection. This is basically how far away the actual position
     * is from the nearest point on a route.
     *
     * @return latLng approximation difference between actual position and intersection
     */
    public double getIntersectionLatLngDelta() {
        return latLngDelta;
    }

    /**
     * The distance delta to the nearest intersection on the route.
     *
     * @return distance to the nearest intersection
     */
    public double getIntersectionDistance() {
        return distance;
    }

    /**
     * The nearest position on the route in LatLng coordinates.
     *
     * @return latLng of the nearest point on the route
     */
    public LatLng getIntersectionLatLng() {
        return latLng;
    }
}
