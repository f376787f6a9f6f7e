package com.brinovo.android.backspin.common.model.position;

import android.os.Parcel;

import com.brinovo.android.backspin.common.utils.MapUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The class represents a latitude longitude.
 *
 */

public class LatLng implements Serializable {
    @SerializedName("latitude")
    private double mLatitude;

    @SerializedName("longitude")
    private double mLongitude;

    /**
     * The 2D point is a lazily filled cache. It is transient, so it is rebuilt after
     * deserialization, and it is never cleared because latitude and longitude have no setters.
     */
    private transient Point mPoint2D;

    /**
     * Returns the latitude of this location.
     *
     * @return The double value of latitude.
     */
    public double getLatitude() {
        return mLatitude;
    }

    /**
     * Returns the longitude of this location.
     *
     * @return The double value of longitude.
     */
    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Returns the {@link Point} which represents lat and long coordinates as x,y with given
     * calculation algorithm.
     *
     * @return A new represents a 2D {@link Point}.
     */
    public Point getPoint2D() {
        // The null check and assignment are not synchronized, so concurrent first calls may each
        // compute the point; the last assignment wins.
        if (mPoint2D == null) {
            mPoint2D = MapUtil.convertLatLngTo2D(this);
        }
        return mPoint2D;
    }

    /**
     * Creates a new latitude and longitude.
     *
     * @param latitude The latitude as double.
     * @param longitude The longitude as double.
     */
    public LatLng(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    /**
     * Computes the distance between this latitude, longitude and the given latitude, longitude.
     *
     * @param other The latLng to compute the distance to.
     *
     * @return The double value of distance.
     */
    public double distanceTo(LatLng other) {
        return MapUtil.distanceBetweenLatLng(this, other);
    }


    /**
     * Computes the difference between this latitude, longitude and the given latitude, longitude.
     *
     * @param other The latLng to compute the distance to.
     *
     * @return The double value of difference.
     */
    public double differenceTo(LatLng other) {
        return MapUtil.differenceBetweenLatLng(this, other);
    }

    /**
     * Checks whether this {link LatLng} is inside the defined bounds.
     *
     * @param southLatitude The south latitude.
     * @param southLongitude The south longitude.
     * @param northLatitude The north latitude.
     * @param northLongitude The north longitude.
     *
     * @return Returns a boolean value indicating whether this {@link LatLng} is inside the bounds.
     */
    public boolean isInBounds(double southLatitude, double southLongitude, double northLatitude, double northLongitude) {
        return MapUtil.isLatLngInBounds(this, southLatitude, southLongitude, northLatitude, northLongitude);
    }

    /**
     * Converts this LatLng instance to string.
     *
     * @return The string represent this LatLng instance.
     */
    @Override
    public String toString() {
        // Negative coordinates produce strings such as "1.5--2.0", so this output is not meant to
        // be parsed back.
        return mLatitude + "-" + mLongitude;
    }


    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof LatLng)) {
            return false;
        }
        LatLng latLng = (LatLng)other;
        // Uses ==, so NaN never equals NaN, and 0.0 equals -0.0. No hashCode override accompanies
        // this equals.
        return mLatitude == latLng.mLatitude && mLongitude == latLng.mLongitude;
    }

    /**
     * Indicates whether this LatLng is valid.
     *
     * @return True if this LatLng (latitude and longitude are not <code>NaN</code>.).
     */
    public boolean isValid() {
        return !Double.isNaN(mLatitude) && !Double.isNaN(mLongitude);
    }

    /**
     * Instantiates a new LatLng instance of a parcel.
     *
     * @param in The parcel.
     * @return The new instance of LatLng created from the parcel.
     */
    public static LatLng fromParcel(Parcel in) {
        // Java evaluates arguments left to right, so latitude is read first. This must mirror the
        // write order in toParcel.
        return new LatLng(in.readDouble(), in.readDouble());
    }

    /**
     * Writes the value of this class to the passed parcel.
     *
     * @param out The passed parcel.
     */
    public void toParcel(Parcel out) {
        // Write order must stay latitude then longitude to match fromParcel.
        out.writeDouble(getLatitude());
        out.writeDouble(getLongitude());
    }
}
