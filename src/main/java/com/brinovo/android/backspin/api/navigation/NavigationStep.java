package com.brinovo.android.backspin.api.navigation;

import android.support.annotation.NonNull;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.navigation.model.route.NavigationStepInternal;

/**
 * Represents an indoor navigation step object along a calculated {@link NavigationRoute}.
 * <p/>
 * This class tells which kind of level transition a step uses:
 * <p/>
 * <ul>
 * <li>{@link #isStairs()}</li>
 * <li>{@link #isElevator()}</li>
 * <li>{@link #isEscalator()}</li>
 * </ul>
 */
public class NavigationStep {

    /**
     * Every getter forwards to this wrapped step; nothing is cached.
     */
    private NavigationStepInternal mNavigationStepInternal;

    public NavigationStep(NavigationStepInternal navigationStepInternal) {
        mNavigationStepInternal = navigationStepInternal;
    }

    /**
     * Returns the length in meters of a {@link NavigationStep}.
     *
     * @return the length of the step in meters.
     */
    public double getLength() {
        // Length in meters.
        return mNavigationStepInternal.getLength();
    }

    /**
     * Returns the estimated travel time in milliseconds of a {@link NavigationStep}.
     *
     * @return the estimated travel time in milliseconds of the step.
     */
    public long getEstimatedTravelTimeMillis() {
        // Travel time in milliseconds.
        return mNavigationStepInternal.getEstimatedTravelTimeMillis();
    }

    /**
     * Returns the start waypoint for the step.
     *
     * @return the start waypoint for the step.
     */
    @NonNull
    public IndoorLocation getStartWaypoint() {
        // Marked non-null, relying on the internal step to always provide a start waypoint.
        return mNavigationStepInternal.getStartWaypoint();
    }

    /**
     * Returns the end waypoint for the step.
     *
     * @return the end waypoint for the step.
     */
    @NonNull
    public IndoorLocation getDestination() {
        // The end waypoint of this step, not necessarily the destination of the whole route.
        return mNavigationStepInternal.getDestination();
    }

    /**
     * Returns the type of the step.
     *
     * @return String representation of the step
     * @see NavigationStepInternal
     */
    public String getType() {
        // Free-form type string taken from the internal step.
        return mNavigationStepInternal.getType();
    }

    /**
     * Indicates if the step is barrier free.
     *
     * @return {@code true} if the step is accessible without barriers.
     */
    public boolean isBarrierFree() {
        // Reported by the internal step.
        return mNavigationStepInternal.isBarrierFree();
    }

    /**
     * Weighting of the step used for the route calculation.
     *
     * @return the weight of the step.
     */
    public double getWeight() {
        // Weight used for route calculation, as reported by the internal step.
        return mNavigationStepInternal.getWeight();
    }

    /**
     * Indicates if the current step is a level transition (elevator, stairs, escalator).
     *
     * @return {@code true} if the {@link NavigationStep} contains a level transition, {@code false} otherwise.
     */
    public boolean isLevelTransition() {
        // True for elevator, stairs or escalator steps, as decided by the internal step.
        return mNavigationStepInternal.isLevelTransition();
    }

    /**
     * Indicates if the current step is using stairs.
     *
     * @return {@code true} if the {@link NavigationStep} uses stairs, {@code false} otherwise.
     */
    public boolean isStairs() {
        // Decided by the internal step.
        return mNavigationStepInternal.isStairs();
    }

    /**
     * Indicates if the current step is using elevator.
     *
     * @return {@code true} if the {@link NavigationStep} uses elevator, {@code false} otherwise.
     */
    public boolean isElevator() {
        // Decided by the internal step.
        return mNavigationStepInternal.isElevator();
    }

    /**
     * Indicates if the current step is using escalator.
     *
     * @return {@code true} if the {@link NavigationStep} uses escalator, {@code false} otherwise.
     */
    public boolean isEscalator() {
        // Decided by the internal step.
        return mNavigationStepInternal.isEscalator();
    }
}
