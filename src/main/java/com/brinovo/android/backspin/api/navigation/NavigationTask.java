package com.brinovo.android.backspin.api.navigation;

import android.support.annotation.NonNull;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.brinovo.android.backspin.common.model.venue.VenueLocationGeoPoint;
import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;
import com.brinovo.android.backspin.navigation.exception.InvalidNavigationError;
import com.brinovo.android.backspin.navigation.model.DestinationInternal;
import com.brinovo.android.backspin.navigation.model.graph.GraphNode;
import com.brinovo.android.backspin.navigation.model.route.NavigationRouteInternal;
import com.brinovo.android.backspin.navigation.task.DestinationReachedListenerInternal;
import com.brinovo.android.backspin.navigation.task.NavigationFinishedListener;
import com.brinovo.android.backspin.navigation.task.NavigationTaskInternal;
import com.brinovo.android.backspin.navigation.task.PositionSnappedListener;
import com.brinovo.android.backspin.navigation.task.RouteCalculationListenerInternal;

import java.util.LinkedList;
import java.util.List;

/**
 * Represents an indoor navigation task object.
 * <p/>
 * A {@link NavigationTask} can be used to calculate an array of {@link Destination} objects as the route to the destination.
 * <p/>
 */
public class NavigationTask {

    /**
     * Helper class for constructing a {@link NavigationTask}
     * with a convenient builder pattern.
     * <pre><code class="prettyprint">{@code
     * NavigationTask navigationTask = new NavigationTask.Builder()
     *                       .addDestination(destination1)
     *                       .addDestination(destination2)
     *                       .addDestination(destination3)
     *                       .setNavigationFinishedListener(listener)
     *                       .barrierFree()
     *                       .forceSequence()
     *                       .build();
     *
     * navigationTask.calculate(startPosition, new RouteCalculationListener() {
     *      {@literal @}Override
     *     public void onRouteCalculated(NavigationRoute route) {
     *        route.getSteps();
     *     }
     *
     *      {@literal @}Override
     *     public void onRouteNotFound() {
     *     }
     * });
     * }</code></pre>
     */
    public static class Builder {

        /**
         * The builder sets the task's fields directly; the same task object is returned by build,
         * so settings made after build still change those fields.
         */
        private NavigationTask mNavigationTask;

        public Builder() {
            mNavigationTask = new NavigationTask();
        }

        /**
         * @return the built {@link NavigationTask}
         */
        public NavigationTask build() {
            // At least one non-empty, non-duplicate destination is required; destinations that
            // were ignored when added do not count.
            if (mNavigationTask.mDestinations.size() == 0) {
                throw new InvalidNavigationError("cannot build NavigationTask with 0 " + "waypoints");
            }
            // The internal task is created only here, so calculate, cancel, snap and
            // getNavigationGraph throw NullPointerException on a task that was never built.
            mNavigationTask.initialize();
            return mNavigationTask;
        }

        /**
         * Add all {@link IndoorLocation}s of the given {@link Venue}
         * as a {@link Destination}.
         *
         * @param venueAsDestination
         *          the {@link Venue} with all its {@link IndoorLocation}s as a {@link Destination}.
         *
         * @return the instance of the {@link Builder}
         */
        public Builder addDestination(@NonNull Venue venueAsDestination) {
            // Every location of the venue, made of entrances or centers, becomes one destination,
            // so reaching any one of them reaches the venue.
            return addDestination(new DestinationInternal(CollectionUtil.toArray(IndoorLocation.class, getDestinationLocations(venueAsDestination))));
        }

        public Builder addDestination(@NonNull VenueLocation venueLocationAsDestination) {
            // A venue location with neither entrances nor a center gives an empty destination,
            // which is then ignored with a warning.
            return addDestination(new DestinationInternal(CollectionUtil.toArray(IndoorLocation.class, getDestinationLocations(venueLocationAsDestination))));
        }

        /**
         * Combines the locations of all venue locations in their order; duplicate points are kept.
         */
        private List<IndoorLocation> getDestinationLocations(Venue venue) {
            List<IndoorLocation> indoorLocations = new LinkedList<>();
            for (VenueLocation venueLocation : venue.getVenueLocations()) {
                indoorLocations.addAll(getDestinationLocations(venueLocation));
            }
            return indoorLocations;
        }

        // uses the entrances if there are any, otherwise the center
        private List<IndoorLocation> getDestinationLocations(VenueLocation venueLocation) {
            List<IndoorLocation> indoorLocations = new LinkedList<>();
            if (venueLocation.getEntrances().size() > 0) {
                for (VenueLocationGeoPoint vlGeoPoint : venueLocation.getEntrances()) {
                    // Each entrance takes the level number of its venue location.
                    indoorLocations.add(new IndoorLocation(vlGeoPoint.getLatLng(), venueLocation.getLevelNumber()));
                }
            } else if (venueLocation.getCenter() != null) {
                indoorLocations.add(new IndoorLocation(venueLocation.getCenter().getLatLng(), venueLocation.getLevelNumber()));
            }

            return indoorLocations;
        }

        /**
         * Add a single destination's geographical coordinate
         * with the given {@link LatLng} position and the level number
         * as a {@link Destination}.
         *
         * @param latLng
         *              The geographical location on the floor
         *              as a {@link LatLng} object.
         * @param levelNumber
         *              The level number at the position of the waypoint.
         *
         * @return the instance of the {@link Builder}
         */
        public Builder addDestination(@NonNull LatLng latLng, int levelNumber) {
            // Builds a destination with exactly one location.
            return addDestination(new DestinationInternal(new IndoorLocation(latLng, levelNumber)));
        }

        /**
         * Add the {@link Destination} to the {@link NavigationTask}.
         *
         * @param destination the new single {@link Destination}, which has to be navigated to.
         * @return the instance of the {@link Builder}
         */
        public Builder addDestination(@NonNull Destination destination) {
            return addDestination(destination.getDestinationInternal());
        }

        private Builder addDestination(@NonNull DestinationInternal destination) {
            // Duplicates are detected with DestinationInternal.equals; the first one added is
            // kept.
            if (mNavigationTask.mDestinations.contains(destination)) {
                Logger.Navigation.w("ignored the waypoint because it is already added to the NavigationTask");
                return this;
            }
            // Empty destinations are skipped instead of rejected, so build may then fail because
            // no destinations remain.
            if (destination.getIndoorLocations().size() == 0) {
                Logger.Navigation.w("ignored the waypoint because it has no locations");
                return this;
            }
            mNavigationTask.mDestinations.add(destination);
            return this;
        }

        /**
         * @param navigationListener extends both {@link NavigationFinishedListener} and
         *                           {@link DestinationReachedListener} callback interfaces
         *
         * @return the instance of the {@link Builder}
         * @deprecated set {@link NavigationFinishedListener} and
         *             {@link DestinationReachedListener} independently.
         */
        @Deprecated
        public Builder setListener(NavigationListener navigationListener) {
            // Sets both listeners to the same object; a later call to either specific setter
            // replaces only that one.
            mNavigationTask.mNavigationFinishedListener = navigationListener;
            mNavigationTask.mDestinationReachedListener = navigationListener;
            return this;
        }

        /**
         * Set the callback interface that will be invoked,
         * when execution of the {@link NavigationTask} has been finished.
         *
         * @param navigationFinishedListener
         *              The implementation object as as extension
         *              of {@link NavigationFinishedListener}.
         *
         * @return the instance of the {@link Builder}
         */
        public Builder setNavigationFinishedListener(NavigationFinishedListener navigationFinishedListener) {
            // Null is allowed and means no finish callback is passed on.
            mNavigationTask.mNavigationFinishedListener = navigationFinishedListener;
            return this;
        }

        /**
         * Set the callback interface that will be invoked,
         * when one {@link Destination} added on build of this {@link NavigationTask}
         * is reached at navigation.
         *
         * @param destinationReachedListener
         *              The implementation object as extension
         *              of {@link DestinationReachedListener}.
         *
         * @return the instance of the {@link Builder}
         */
        public Builder setDestinationReachedListener(DestinationReachedListener destinationReachedListener) {
            // Null is allowed; initialize then passes no internal reached listener.
            mNavigationTask.mDestinationReachedListener = destinationReachedListener;
            return this;
        }

        /**
         * Set the callback interface that will be invoked,
         * when the given position will be snapped to the navigation graph.
         *
         * @param positionSnappedListener
         *              The implementation object as extension
         *              of {@link PositionSnappedListener}.
         *
         * @return the instance of the {@link Builder}
         */
        public Builder setPositionSnappedListener(PositionSnappedListener positionSnappedListener) {
            // Passed unchanged to the internal task.
            mNavigationTask.mPositionSnappedListener = positionSnappedListener;
            return this;
        }

        /**
         * Set the distance to its {@link Destination}, which will be
         * seen as reached from the Navigation.
         *
         * @param distanceMeters
         *              The distance in meters where the {@link Destination} will be
         *              seen as reached.
         *
         * @return the instance of the {@link Builder}
         */
        public Builder setDestinationReachedDistance(double distanceMeters) {
            // Stored boxed; if this is never called, null is passed on.
            mNavigationTask.mDestinationReachedDistanceMeters = distanceMeters;
            return this;
        }

        /**
         * Indicates that this navigation should force the given sequence of
         * waypoints.
         *
         * @return the instance of the {@link Builder}
         */
        public Builder forceSequence() {
            // Once set, this cannot be cleared through the builder.
            mNavigationTask.mForceSequence = true;
            return this;
        }

        /**
         * Indicates that the navigation should be barrier free.
         *
         * @return the instance of the {@link Builder}
         */
        public Builder barrierFree() {
            // Once set, this cannot be cleared through the builder.
            mNavigationTask.mBarrierFree = true;
            return this;
        }

        /**
         * Indicates that this navigation should try to find an optimal route
         * across all waypoints. Please note: A optimal route will
         * increase the time needed for the route calculation.
         *
         * @param optimizeRoute
         *              {@code true} if the route should be optimized, {@code false} otherwise.
         *
         * @return the instance of the {@link Builder}
         */
        public Builder optimizeRoute(boolean optimizeRoute) {
            // If this is never called, null is passed on rather than the NavigationConfig default.
            mNavigationTask.mOptimizeRoute = optimizeRoute;
            return this;
        }

        /**
         * Set the scope id, to which the {@link NavigationTask}
         * should be calculated.
         *
         * @param scopeId
         *              The scope id of the navigation.
         *
         * @return the instance of the {@link Builder}
         */
        public Builder scope(int scopeId) {
            // If this is never called, the scope id stays null when it is passed on.
            mNavigationTask.mScopeId = scopeId;
            return this;
        }

        /**
         * Set the distance between two calculated route to decide if a new route should be calculated.
         *
         * @param distanceMeters
         *              The distance in meters used to decide if a new route should be calculated or not.
         */
        public void setDistanceDifferenceForNewRouteCalculationMeters(double distanceMeters) {
            // Returns void, unlike the other setters, so it cannot be chained.
            mNavigationTask.mDistanceDifferenceForNewRouteCalculationMeters = distanceMeters;
        }

        /**
         * Set the distance between two calculated route to decide if the route should be updated.
         *
         * @param distanceMeters
         *              The distance in meters used to decide if the route should be updated or not.
         */
        public void setDistanceDifferenceForRouteUpdateMeters(double distanceMeters) {
            // Returns void, unlike the other setters, so it cannot be chained.
            mNavigationTask.mDistanceDifferenceForRouteUpdateMeters = distanceMeters;
        }
    }

    /**
     * Kept in the order added, which is the sequence used when forceSequence is set.
     */
    private List<DestinationInternal> mDestinations = new LinkedList<>();
    private NavigationFinishedListener mNavigationFinishedListener;
    private DestinationReachedListener mDestinationReachedListener;
    private PositionSnappedListener mPositionSnappedListener;

    /**
     * The boxed fields stay null when not set, so the internal task can tell "not set" apart from
     * a real value.
     */
    private Double mDestinationReachedDistanceMeters;
    private boolean mForceSequence;
    private boolean mBarrierFree;
    private Boolean mOptimizeRoute;
    private Integer mScopeId;

    private Double mDistanceDifferenceForRouteUpdateMeters;
    private Double mDistanceDifferenceForNewRouteCalculationMeters;

    /**
     * Public and assigned only by initialize; it stays null until build has been called.
     */
    public NavigationTaskInternal mNavigationTaskInternal;

    /**
     * Private so that tasks can only be made through the Builder.
     */
    private NavigationTask() {
    }

    private void initialize() {
        DestinationReachedListenerInternal destinationReachedListener = null;
        // The wrapper is created only when a listener exists, so a null listener is passed as
        // null.
        if (mDestinationReachedListener != null) {
            destinationReachedListener = new DestinationReachedListenerInternal() {
                @Override
                public void onDestinationReached(DestinationInternal destinationInternal) {
                    // A new public Destination is built from the reached locations, so it is not
                    // the same object the caller added.
                    mDestinationReachedListener.onDestinationReached(new Destination(destinationInternal.getIndoorLocations()));
                }
            };
        }

        // The current builder values are captured here; builder changes made after build do not
        // reach the internal task.
        mNavigationTaskInternal = new NavigationTaskInternal(
                mScopeId,
                mDestinations,
                mNavigationFinishedListener,
                destinationReachedListener,
                mPositionSnappedListener,
                mForceSequence,
                mBarrierFree,
                mOptimizeRoute,
                mDestinationReachedDistanceMeters,
                mDistanceDifferenceForRouteUpdateMeters,
                mDistanceDifferenceForNewRouteCalculationMeters
        );
    }

    /**
     * Initiates a new request for the navigation route.
     *
     * @param startPoint
     *            suggested start for the route
     * @param routeCalculationListener
     *            where to receive the results
     */
    public void calculate(@NonNull final IndoorLocation startPoint, @NonNull final RouteCalculationListener
            routeCalculationListener) {
        // Results are wrapped into the public types before reaching the caller's listener.
        mNavigationTaskInternal.calculate(startPoint, new RouteCalculationListenerInternal() {
            @Override
            public void onRouteCalculated(NavigationRouteInternal routeInternal) {
                routeCalculationListener.onRouteCalculated(new NavigationRoute(routeInternal));
            }

            @Override
            public void onRouteNotFound() {
                routeCalculationListener.onRouteNotFound();
            }
        });
    }

    /**
     * Terminates the navigation.
     *
     * @return the result of the cancellation
     */
    public boolean cancel() {
        // The meaning of the returned value is decided by the internal task.
        return mNavigationTaskInternal.cancel();
    }

    /**
     * Snaps a {@link IndoorLocation} to the navigation graph.
     *
     * @param indoorLocation that should be snapped to the navigation graph
     * @return the snapped {@link IndoorLocation}
     */
    public IndoorLocation snap(IndoorLocation indoorLocation) {
        // Delegated; the result is whatever the internal task returns for this location.
        return mNavigationTaskInternal.snap(indoorLocation);
    }

    /**
     * Returns the navigation graph of this task.
     *
     * @return the nodes of the navigation graph
     */
    public List<GraphNode> getNavigationGraph() {
        // Exposes the internal graph nodes directly.
        return mNavigationTaskInternal.getNavigationGraph();
    }
}
