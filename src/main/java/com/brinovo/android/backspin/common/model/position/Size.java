package com.brinovo.android.backspin.common.model.position;

/**
 * A width and a height, e.g. of a marker in screen points.
 */
public class Size {

    private final double mWidth;
    private final double mHeight;

    /**
     * Both fields are final, so a Size never changes after construction.
     */
    public Size(double width, double height) {
        mWidth = width;
        mHeight = height;
    }

    public double getWidth() {
        return mWidth;
    }

    public double getHeight() {
        return mHeight;
    }
}
