package com.brinovo.android.backspin.common.model.position;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * The class represents an indoor location.
 *
 */

public class IndoorLocation implements Serializable {
    private LatLng mLatLng;
    private int mLevel;

    /**
     * Returns the {@link LatLng} of object.
     *
     * @return The {@link LatLng} of object.
     */
    public LatLng getLatLng() {
        return mLatLng;
    }

    /**
     * Returns the latitude of object.
     *
     * @return The double value of latitude of object.
     */
    public double getLatitude() {
        return mLatLng.getLatitude();
    }

    /**
     * Returns the longitude of object.
     *
     * @return The double value of longitude of object.
     */
    public double getLongitude() {
        return mLatLng.getLongitude();
    }

    /**
     * Returns the level of object.
     *
     * @return The integer value for the level.
     */
    public int getLevel() {
        return mLevel;
    }

    /**
     * Converts this {@link IndoorLocation} instance to string.
     *
     * @return The string represent this {@link IndoorLocation} instance.
     */
    @Override
    public String toString() {
        return "IndoorLocation{" + "mLatLng=" + mLatLng + ", mLevel=" + mLevel + '}';
    }

    /**
     * The object represents an indoor location.
     *
     * @param latLng A LatLng object.
     * @param level The level.
     */
    public IndoorLocation(@NonNull LatLng latLng, int level) {
        mLatLng = latLng;
        mLevel = level;
    }

    /**
     * Computes the distance between this {@link IndoorLocation} and the given
     * {@link IndoorLocation}.
     *
     * @param indoorLocation The indoor location as {@link IndoorLocation} object.
     * @return The double value of distance.
     */
    public double getDistanceTo(@NonNull IndoorLocation indoorLocation) {
        return getDistanceTo(indoorLocation.mLatLng, indoorLocation.mLevel);
    }

    /**
     * Computes the distance between this {@link IndoorLocation} and the given {@link LatLng}.
     *
     * @param latLng The latLng to compute the distance to.
     * @param level The level of given {@link LatLng}.
     * @return The double value of distance.
     */
    public double getDistanceTo(@NonNull LatLng latLng, int level) {
        // Each level of difference adds a flat 3.0 on top of the ground distance. For example, a
        // ground distance of 10 between levels 1 and 4 gives 10 + 3 * 3.0 = 19.
        double distance = mLatLng.distanceTo(latLng);

        if (mLevel != level) {
            distance += Math.abs(mLevel - level) * 3.0;
        }
        return distance;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @param other The reference object with which to compare.
     * @return Returns {@code true} if this object is the same as the other argument,
     *         {@code false} otherwise.
     */
    @Override
    public boolean equals(Object other) {
        // No hashCode override accompanies this equals, so two equal locations may hash
        // differently in hash-based collections.
        if (other == null || !(other instanceof IndoorLocation)) {
            return false;
        }
        IndoorLocation location = (IndoorLocation)other;
        // LatLng.equals uses exact double comparison, so locations equal only when their
        // coordinates match bit for bit in value.
        return mLatLng.equals(location.mLatLng) && mLevel == (location.mLevel);
    }
}
