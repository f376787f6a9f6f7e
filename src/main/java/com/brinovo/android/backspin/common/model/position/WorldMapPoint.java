package com.brinovo.android.backspin.common.model.position;

import android.os.Parcel;

/**
 * The class represents an world map point which is a 2D point with x, y coordinates.
 *
 */

public class WorldMapPoint extends Point {

    /**
     * Creates a new world map point.
     *
     * @param x The double value of x.
     * @param y The double value of y.
     */
    public WorldMapPoint (double x, double y) {
        super(x, y);
    }

    /**
     * Instantiates a new WorldMapPoint instance of a parcel.
     *
     * @param in The parcel.
     * @return The new instance of WorldMapPoint created from the parcel.
     */
    public static WorldMapPoint fromParcel(Parcel in) {
        // Reads x then y. This must mirror the write order of toParcel.
        return new WorldMapPoint(in.readDouble(), in.readDouble());
    }

    /**
     * Writes the value of this class to the passed parcel.
     *
     * @param out The passed parcel.
     */
    public void toParcel(Parcel out) {
        // The write order of x and y must stay in step with fromParcel.
        out.writeDouble(getX());
        out.writeDouble(getY());
    }
}
