package com.brinovo.android.backspin.api.navigation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.navigation.model.route.NavigationDirectionInternal;
import com.brinovo.android.backspin.navigation.model.route.NavigationRouteInternal;
import com.brinovo.android.backspin.navigation.model.route.NavigationStepInternal;

import java.util.LinkedList;
import java.util.List;

/**
 * Represents an indoor navigation route object,
 * which contains all related information for a calculated route.
 * <p/>
 * A {@link NavigationRoute} contains various {@link NavigationStep}
 * objects which describes the route to the added
 * destination of the related finished {@link NavigationTask}.
 * <p/>
 * Furthermore the route object also contains a list of
 * {@link NavigationDirection} descriptions for every necessary
 * direction and together with a list of {@link IndoorLocation}s.
 */
public class NavigationRoute {

    /**
     * Every getter reads from this wrapped route; step and direction lists are rebuilt on each
     * call.
     */
    private NavigationRouteInternal mNavigationRouteInternal;

    public NavigationRoute(NavigationRouteInternal navigationRouteInternal) {
        mNavigationRouteInternal = navigationRouteInternal;
    }

    /**
     * Returns the length (m) of the calculated route.
     *
     * @return the length of the calculated route.
     */
    public double getTotalLength() {
        // Length in meters.
        return mNavigationRouteInternal.getTotalLength();
    }

    /**
     * Returns the estimated travel time in milliseconds of the calculated route.
     *
     * @return the estimated travel time in milliseconds of the calculated route.
     */
    public long getEstimatedTravelTimeMillis() {
        // Travel time in milliseconds.
        return mNavigationRouteInternal.getEstimatedTravelTimeMillis();
    }

    /**
     * Returns all {@link NavigationStep}s of the route object.
     * A {@link NavigationStep} describes a part of the navigation
     * between two {@link IndoorLocation}s.
     *
     * @return Returns the total list of {@link NavigationStep} for this object.
     */
    public List<NavigationStep> getSteps() {
        // A new list of new wrappers is built on every call, so changing it does not change the
        // route.
        List<NavigationStep> navigationSteps = new LinkedList<>();
        for (NavigationStepInternal step : mNavigationRouteInternal.getSteps()) {
            navigationSteps.add(new NavigationStep(step));
        }

        return navigationSteps;
    }

    /**
     * Returns all waypoints on this route.
     *
     * @return Returns the total list of {@link IndoorLocation}s on this object.
     */
    public List<IndoorLocation> getWaypoints() {
        // Returns the internal list directly, without wrapping or copying it.
        return mNavigationRouteInternal.getWaypoints();
    }

    /**
     * Convenience function to get a part of a calculated navigation route.
     * The sub-route will start from the given start position and continue to the destination.
     *
     * @param startPosition
     *              The position on which the sub-route will start
     *
     * @return The sub-route
     */
    @Nullable
    public NavigationRoute getSubRoute(IndoorLocation startPosition) {
        // Null when the internal route cannot build a sub-route from this start position.
        NavigationRouteInternal subRoute = mNavigationRouteInternal.getSubRoute(startPosition);
        return subRoute != null ? new NavigationRoute(subRoute) : null;
    }

    /**
     * Convenience function to get a part of a calculated navigation route
     * for the given destination.
     *
     * @param destination
     *              The destination of the sub-route
     *
     * @return The sub-route
     */
    @Nullable
    public NavigationRoute getSubRoute(Destination destination) {
        // Null when the internal route cannot build a sub-route for this destination.
        NavigationRouteInternal subRoute = mNavigationRouteInternal.getSubRoute(destination.getDestinationInternal());
        return subRoute != null ? new NavigationRoute(subRoute) : null;
    }

    /**
     * Returns the next {@link NavigationDirection} of this route.
     *
     * @return the next {@link NavigationDirection} of this route.
     */
    @NonNull
    public NavigationDirection getNextDirection() {
        // Safe for a route with no steps, because getDirections then returns a single UNKNOWN
        // direction.
        return getNextDirections(1).get(0);
    }

    /**
     * Returns the list of the next {@link NavigationDirection}s of this route.
     *
     * @param count
     *          The number of directions which should be returned.
     *
     * @return the next {@link NavigationDirection}s of this route.
     */
    @NonNull
    public List<NavigationDirection> getNextDirections(int count) {
        List<NavigationDirection> directions = getDirections();
        // The count is capped at the list size; for example, asking for 5 of 3 directions returns
        // 3. The result is a view backed by a freshly built list.
        return directions.subList(0, count > directions.size() ? directions.size() : count);
    }

    /**
     * Returns all {@link NavigationDirection}s of
     * the route, which indicates every necessary direction to follow the route.
     * <p/>
     * This list will not be null.
     *
     * @return a list of all {@link NavigationDirection}s of the route
     */
    @NonNull
    public List<NavigationDirection> getDirections() {
        List<NavigationDirection> directions = new LinkedList<>();

        // without any step only an unknown direction can be given
        if (mNavigationRouteInternal == null || mNavigationRouteInternal.getSteps().isEmpty()) {
            // Placeholder with zero meters and null points, so callers always get at least one
            // element.
            directions.add(new NavigationDirection(NavigationDirection.DIRECTION_UNKOWN, null, 0, 0.0, null, null));
            return directions;
        }

        for (NavigationDirectionInternal direction : mNavigationRouteInternal.getDirections()) {
            directions.add(new NavigationDirection(direction));
        }

        return directions;
    }
}
