/*
 * Holds a circular area as a latitude, a longitude and an integer radius. The constructor takes
 * boxed Double and Integer values and unboxes them into primitive fields, so no argument may be
 * null. equals compares the coordinates with Double.compare, and hashCode combines them through
 * Utils.doubleToIntHash.
 */
package de.renvaren.audiwebview.config.data;

import com.google.gson.annotations.SerializedName;

import de.renvaren.audiwebview.utils.Utils;

public class Geofence {

    @SerializedName("lat")
    private double mLatitude;
    @SerializedName("lon")
    private double mLongitude;
    @SerializedName("radius")
    private int    mRadius;

    public Geofence(Double latitude, Double longitude, Integer radius) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public int getRadius() {
        return mRadius;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (o == null || (!(o instanceof Geofence))) {
            return isEqual;
        }
        Geofence g = (Geofence) o;

        // Unlike ==, Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
        isEqual = Double.compare(g.getLatitude(), getLatitude()) == 0
                && Double.compare(g.getLongitude(), getLongitude()) == 0
                && g.getRadius() == getRadius();

        return isEqual;
    }

    @Override
    public int hashCode() {
        int seed = 7;

        final int multiplier = 7;
        int hashCode = seed;

        // Latitude first, then longitude and radius, each added after multiplying by 7.
        hashCode = hashCode + Utils.doubleToIntHash(getLatitude());
        hashCode = hashCode * multiplier + Utils.doubleToIntHash(getLongitude());
        hashCode = hashCode * multiplier + mRadius;

        return hashCode;
    }
}
