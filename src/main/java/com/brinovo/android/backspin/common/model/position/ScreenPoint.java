package com.brinovo.android.backspin.common.model.position;

/**
 * The class represents an screen point which is a 2D point with x, y coordinates.
 *
 */

public class ScreenPoint extends Point {

    /**
     * Adds no behaviour. The type only marks the coordinate space.
     */
    public ScreenPoint(double x, double y) {
        super(x, y);
    }
}
