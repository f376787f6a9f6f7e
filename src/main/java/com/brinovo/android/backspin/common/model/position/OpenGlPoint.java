package com.brinovo.android.backspin.common.model.position;

import android.os.Parcel;

/**
 * The class represents an open GL point which is a 2D point with x, y coordinates.
 *
 */

public class OpenGlPoint extends Point {

    /**
     * Creates a new OpenGL point.
     *
     * @param x The double value of x.
     * @param y The double value of y.
     */
    public OpenGlPoint(double x, double y) {
        super(x, y);
    }

    /**
     * Converts the OpenGl Point to a 3D Vector with 0 as z value.
     *
     * @return 3D vector.
     */
    public Vector3D toVector3() {
        // Reads the protected fields directly, bypassing getters. z is fixed at 0.0 to place the
        // point on the drawing plane.
        return new Vector3D(mX, mY, 0.0);
    }

    /**
     * Instantiates a new OpenGlPoint instance of a parcel.
     *
     * @param in The parcel.
     * @return The new instance of OpenGlPoint created from the parcel.
     */
    public static OpenGlPoint fromParcel(Parcel in) {
        // Reads x then y, mirroring the write order in toParcel.
        return new OpenGlPoint(in.readDouble(), in.readDouble());
    }

    /**
     * Writes the value of this class to the passed parcel.
     *
     * @param out The passed parcel.
     */
    public void toParcel(Parcel out) {
        out.writeDouble(getX());
        out.writeDouble(getY());
    }
}
