// Stand-in for the PhotoView library (2.x API, not served here): an ImageView that zooms its
// image about the centre by an image matrix; taps and double taps reach the double-tap listener,
// scale changes reach the scale listener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MINIMUM_SCALE = 1.0f;
    private static final float MEDIUM_SCALE = 1.75f;
    private static final float MAXIMUM_SCALE = 3.0f;

    private final GestureDetector mGestureDetector;
    private float mScale = MINIMUM_SCALE;
    private OnScaleChangedListener mOnScaleChangedListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        mOnScaleChangedListener = listener;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        mGestureDetector.setOnDoubleTapListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public float getScale() {
        return mScale;
    }

    public float getMediumScale() {
        return MEDIUM_SCALE;
    }

    public float getMaximumScale() {
        return MAXIMUM_SCALE;
    }

    public void setScale(float scale) {
        // Out-of-range scales are clamped here, while PhotoView throws IllegalArgumentException
        // for them.
        float newScale = Math.max(MINIMUM_SCALE, Math.min(MAXIMUM_SCALE, scale));
        float factor = newScale / mScale;
        float focusX = getWidth() / 2f;
        float focusY = getHeight() / 2f;
        mScale = newScale;
        Matrix matrix = new Matrix();
        matrix.setScale(mScale, mScale, focusX, focusY);
        setImageMatrix(matrix);
        if (mOnScaleChangedListener != null) {
            mOnScaleChangedListener.onScaleChange(factor, focusX, focusY);
        }
    }
}
