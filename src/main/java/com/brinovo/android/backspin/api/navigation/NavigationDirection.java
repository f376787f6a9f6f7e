package com.brinovo.android.backspin.api.navigation;

import android.support.annotation.Nullable;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.navigation.model.route.NavigationDirectionInternal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * Represents an indoor navigation direction object
 * along a calculated {@link NavigationRoute}.
 * <p/>
 * This class contains several direction types, like {@link #isLevelChange()}
 * or {@link #isLevelChangeStairs()}.
 * <p/>
 * Furthermore a direction object also contains a direction,
 * which can be one of the following directions:
 * <ul>
 * <li>{@link #DIRECTION_LEFT}
 * <li>{@link #DIRECTION_RIGHT}
 * <li>{@link #DIRECTION_BEAR_LEFT}
 * <li>{@link #DIRECTION_BEAR_RIGHT}
 * <li>{@link #DIRECTION_FORWARD}
 * <li>{@link #DIRECTION_LEVEL_DOWN}
 * <li>{@link #DIRECTION_LEVEL_UP}
 * <li>{@link #DIRECTION_DESTINATION}
 * <li>{@link #DIRECTION_UNKOWN}
 * </ul>
 */
public class NavigationDirection {

    /**
     * Source-only marker for parameters that must hold one of the DIRECTION_ strings; it is not
     * checked at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
    }

    /** Indicates an unknown direction. */
    public static final String DIRECTION_UNKOWN = "UNKNOWN";

    /** Indicates a guidance for a left turn. */
    public static final String DIRECTION_LEFT = "LEFT";

    /** Indicates a guidance for a right turn. */
    public static final String DIRECTION_RIGHT = "RIGHT";

    /** Indicates a guidance to bear left. */
    public static final String DIRECTION_BEAR_LEFT = "BEAR_LEFT";

    /** Indicates a guidance to bear right. */
    public static final String DIRECTION_BEAR_RIGHT = "BEAR_RIGHT";

    /** Indicates a guidance for a straight course. */
    public static final String DIRECTION_FORWARD = "FORWARD";

    /** Indicates a guidance for a level down. */
    public static final String DIRECTION_LEVEL_DOWN = "LEVEL_DOWN";

    /** Indicates a guidance for a level up. */
    public static final String DIRECTION_LEVEL_UP = "LEVEL_UP";

    /** Indicates a guidance when reaching a destination. */
    public static final String DIRECTION_DESTINATION = "DESTINATION";

    /**
     * Compared by value with the DIRECTION_ constants; must not be null, or isLevelChange throws.
     */
    private String mDirection;
    /**
     * May be null; the isLevelChange... checks test for null before comparing.
     */
    private String mLevelChangeType;
    /**
     * Distance until the next maneuver, in meters.
     */
    private double mMeters;
    /**
     * May be null, as with the placeholder UNKNOWN direction.
     */
    private IndoorLocation mTurnPoint;
    private IndoorLocation mNextPoint;

    /**
     * Creates and initializes a navigation instruction object
     * with the given parameters.
     */
    public NavigationDirection(@Direction String direction, String levelChangeType, @Deprecated float interiorAngle, double meters, IndoorLocation turnPoint, IndoorLocation nextPoint) {
        // The interior angle is accepted only for compatibility and is not stored;
        // getInteriorAngle always returns 0.
        mDirection = direction;
        mLevelChangeType = levelChangeType;
        mMeters = meters;
        mTurnPoint = turnPoint;
        mNextPoint = nextPoint;
    }

    /**
     * Copies the values from the internal direction once, so later changes to it are not reflected
     * here.
     */
    public NavigationDirection(NavigationDirectionInternal direction) {
        mDirection = direction.getDirection();
        mLevelChangeType = direction.getLevelChangeType();
        mMeters = direction.getMeters();
        mNextPoint = direction.getNextPoint();
        mTurnPoint = direction.getTurnPoint();
    }

    /**
     * Returns the direction for this object.
     *
     * @return String representation of the direction constant
     * @see Direction
     */
    public String getDirection() {
        return mDirection;
    }

    /**
     * Returns the level change type for this object.
     * <p/>
     * It can contain the type of a level change, like {@link #isLevelChangeStairs()}
     * or {@link #isLevelChangeElevator()}.
     *
     * @return String representation of the level change type constant
     */
    @Nullable
    public String getLevelChangeType() {
        return mLevelChangeType;
    }

    /**
     * Indicates if this is a level change.
     *
     * @return {@code true} for a level change, {@code false} otherwise.
     */
    public boolean isLevelChange() {
        // Only LEVEL_UP and LEVEL_DOWN count as a level change; any other direction gives false
        // whatever the level change type is.
        return getDirection().equals(DIRECTION_LEVEL_UP) || getDirection().equals(DIRECTION_LEVEL_DOWN);
    }

    /**
     * Indicates if this is a level change with stairs.
     *
     * @return {@code true} for a level change, {@code false} otherwise.
     */
    public boolean isLevelChangeStairs() {
        // Exact, case-sensitive match on "stairs", and only when the direction is a level change.
        return isLevelChange() && mLevelChangeType != null && mLevelChangeType.equals("stairs");
    }

    /**
     * Indicates if this is a level change with elevator.
     *
     * @return {@code true} for a level change, {@code false} otherwise.
     */
    public boolean isLevelChangeElevator() {
        // Exact, case-sensitive match on "elevator", and only when the direction is a level
        // change.
        return isLevelChange() && mLevelChangeType != null && mLevelChangeType.equals("elevator");
    }

    /**
     * Indicates if this is a level change with escalator.
     *
     * @return {@code true} for a level change, {@code false} otherwise.
     */
    public boolean isLevelChangeEscalator() {
        // Exact, case-sensitive match on "escalator", and only when the direction is a level
        // change.
        return isLevelChange() && mLevelChangeType != null && mLevelChangeType.equals("escalator");
    }

    /**
     * Returns the distance in meters of this direction.
     *
     * @return The distance in meters until the next maneuver is necessary.
     */
    public double getMeters() {
        return mMeters;
    }

    /**
     * Returns the {@link IndoorLocation} which
     * indicates the turn until the next maneuver is necessary.
     *
     * @return The turn position until the next maneuver is necessary.
     */
    public IndoorLocation getTurnPoint() {
        return mTurnPoint;
    }

    /**
     * Returns the {@link IndoorLocation} to which the user
     * should follow until the next maneuver is necessary.
     *
     * @return The next position until the next maneuver is necessary.
     */
    public IndoorLocation getNextPoint() {
        return mNextPoint;
    }

    /**
     * @deprecated Interior angle of the former turn node,
     *             which is not used anymore. It will be returned 0.
     */
    @Deprecated
    public float getInteriorAngle() {
        // Always 0, because the constructors do not keep the angle.
        return 0.0f;
    }
}
