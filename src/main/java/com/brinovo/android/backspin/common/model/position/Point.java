package com.brinovo.android.backspin.common.model.position;

import com.brinovo.android.backspin.common.utils.MapUtil;

import java.io.Serializable;

/**
 * The class represents a two dimensional x-y coordinate.
 *
 */

public class Point implements Serializable {
    protected double mX;
    protected double mY;

    /**
     * Creates a new point for the given x and y coordinate.
     *
     * @param x The double value of x.
     * @param y The double value of y.
     */
    public Point(double x, double y) {
        mX = x;
        mY = y;
    }

    /**
     * Computes the distance of this point to the given one.
     *
     * @param other The other point.
     *
     * @return The double value of distance between this and given point.
     */
    public double distanceTo(Point other) {
        return MapUtil.distanceBetweenPoints(this, other);
    }

    /**
     * Converts this Point instance to string.
     *
     * @return The string represent this Point instance.
     */
    @Override
    public String toString() {
        return mX + "-" + mY;
    }

    /**
     * Returns the x coordinate of this point.
     *
     * @return The double value of x.
     */
    public double getX() {
        return mX;
    }

    /**
     * Sets the x coordinate of this point.
     *
     * @param x The double value of x.
     */
    public void setX(double x) {
        mX = x;
    }

    /**
     * Returns the y coordinate of this point.
     *
     * @return The double value of y.
     */
    public double getY() {
        return mY;
    }

    /**
     * Sets the y coordinate of this point.
     *
     * @param y The double value of y.
     */
    public void setY(double y) {
        mY = y;
    }

    /**
     * Returns a new {@link ScreenPoint} for this point.
     *
     * @return A new screen point for this point.
     */
    public ScreenPoint toScreenPoint() {
        // Copies the coordinates into a new ScreenPoint; later changes to this point do not affect
        // it.
        return new ScreenPoint(mX, mY);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Comparing by getClass means a ScreenPoint never equals a WorldMapPoint with the same
        // coordinates.
        if (other == null || getClass() != other.getClass()) return false;

        Point point = (Point)other;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This keeps
        // equals consistent with hashCode, which uses doubleToLongBits.
        if (Double.compare(point.mX, mX) != 0) return false;
        if (Double.compare(point.mY, mY) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(mX);
        // Folds the 64-bit pattern into 32 bits by XOR of its high and low halves. The y hash is
        // then combined with multiplier 31.
        result = (int)(temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mY);
        result = 31 * result + (int)(temp ^ (temp >>> 32));
        return result;
    }

}
