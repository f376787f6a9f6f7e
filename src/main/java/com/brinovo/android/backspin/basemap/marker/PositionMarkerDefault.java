/*
 * Draws a position indicator as three concentric filled circles (a translucent outer halo, an
 * outline ring and an inner dot) into a square bitmap of a given pixel size. The constructors fix
 * the three colors and the halo alpha. loadBitmap builds the bitmap lazily on first call, reuses
 * it afterwards and reports it synchronously to the listener.
 */
package com.brinovo.android.backspin.basemap.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.position.model.Position;

public class PositionMarkerDefault extends PositionMarker {

    protected static final int DEFAULT_COLOR_OUTLINE_CIRCLE = Color.WHITE;
    protected static final int DEFAULT_ALPHA_OUTER_CIRCLE = 50; // 0: invisible, 255: not transparent

    public static final int DEFAULT_SIZE_DP = 48;

    protected Bitmap mBitmap;

    protected int mColorOuterCircle;
    protected int mColorOutlineCircle;
    protected int mColorInnerCircle;
    protected int mSize;

    public PositionMarkerDefault(Position position, int sizeInPixel, int color) {
        // Uses the same color for the halo and the inner dot, with a white outline and a halo
        // alpha of 50.
        this(position, sizeInPixel, color, DEFAULT_ALPHA_OUTER_CIRCLE, DEFAULT_COLOR_OUTLINE_CIRCLE, color);
    }

    public PositionMarkerDefault(Position position, int sizeInPixel, int colorOuterCircle, int alphaOuterCircle, int colorCircleOutline, int colorInnerCircle) {
        super(position);

        mSize = sizeInPixel;
        // Only the RGB part of colorOuterCircle is kept; its own alpha is replaced, so alpha 50
        // gives roughly 20% opacity.
        mColorOuterCircle = Color.argb(alphaOuterCircle, Color.red(colorOuterCircle), Color.green(colorOuterCircle), Color.blue(colorOuterCircle));
        mColorOutlineCircle = colorCircleOutline;
        mColorInnerCircle = colorInnerCircle;
    }

    @Deprecated
    public PositionMarkerDefault(Position position, boolean displayMovementDirectionIndicator, int sizeInPixel, int color) {
        this(position, sizeInPixel, color, DEFAULT_ALPHA_OUTER_CIRCLE, DEFAULT_COLOR_OUTLINE_CIRCLE, color);
    }

    @Deprecated
    public PositionMarkerDefault(Position position, boolean displayMovementDirectionIndicator, int sizeInPixel,
                                 int colorOuterCircle, int alphaOuterCircle, int colorCircleOutline, int colorInnerCircle, int colorDirectionArrow) {
        this(position, sizeInPixel, colorOuterCircle, alphaOuterCircle, colorCircleOutline, colorInnerCircle);
    }

    @Override
    public void loadBitmap(BaseMapFragment mapFragment, BitmapLoadedListener loadedListener) {
        // Created only once; later calls hand back the same bitmap.
        if (mBitmap == null) {
            mBitmap = createPositionIndicatorBitmap(mapFragment.getContext());
        }
        loadedListener.onBitmapLoaded(mBitmap);
    }

    protected Bitmap createPositionIndicatorBitmap(Context context) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap positionIndicatorBitmap = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(positionIndicatorBitmap);

        // outer circle
        paint.setColor(mColorOuterCircle);
        float sizeF = (float) mSize;
        // For mSize 48 the radii are 19.2, about 11.7 and about 9.4 px, so the halo fills most of
        // the bitmap.
        canvas.drawCircle(sizeF / 2, sizeF / 2, sizeF / 2.5f, paint);

        paint.setColor(mColorOutlineCircle);
        canvas.drawCircle(sizeF / 2, sizeF / 2, sizeF / 4.1f, paint);

        // Drawn last over the outline circle, it leaves only a ring about 2.3 px wide of the
        // outline color visible around it.
        paint.setColor(mColorInnerCircle);
        canvas.drawCircle(sizeF / 2, sizeF / 2, sizeF / 5.1f, paint);

        // Centers the bitmap on the position.
        setAnchorX(0.5f);
        setAnchorY(0.5f);

        return positionIndicatorBitmap;
    }
}
