/*
 * Draws a notched arrowhead of a given pixel size and color into a square transparent bitmap for a
 * position marker that also carries a direction. loadBitmap builds the bitmap on first use and
 * hands it to the listener, and the drawing step also centers the anchor on the bitmap.
 */
package com.brinovo.android.backspin.basemap.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.position.model.Position;

public class PositionDirectionMarkerDefault extends PositionDirectionMarker {

    public static final int DEFAULT_SIZE_DP = 48;

    protected Bitmap mBitmap;

    protected int mColorDirectionArrow;
    protected int mSize;


    public PositionDirectionMarkerDefault(Position position, float direction, int sizeInPixel, int colorDirectionArrow) {
        super(position, direction);
        mSize = sizeInPixel;
        mColorDirectionArrow = colorDirectionArrow;
    }

    @Override
    public void loadBitmap(BaseMapFragment mapFragment, BitmapLoadedListener loadedListener) {
        // The bitmap is built once and reused on later calls; the listener is called synchronously
        // either way.
        if (mBitmap == null) {
            mBitmap = createDirectionIndicatorBitmap(mapFragment.getContext());
        }
        loadedListener.onBitmapLoaded(mBitmap);
    }

    protected Bitmap createDirectionIndicatorBitmap(Context context) {

        Paint rotationTrianglePaint = new Paint();
        rotationTrianglePaint.setAntiAlias(true);

        Bitmap directionIndicatorBitmap = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(directionIndicatorBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // direction indicator
        float sizeF = (float) mSize;
        paint.setColor(mColorDirectionArrow);
        // With mSize 48 the tip sits at (24, 3), 3 being 48/15 in integer division, with width
        // 19.2 and height about 10.7, so the arrow points toward the top edge.
        drawTriangle(mSize / 2, mSize / 15, sizeF / 2.5f, sizeF / 4.5f, paint, canvas);

        // A centered anchor puts the bitmap's middle on the marker location.
        setAnchorX(0.5f);
        setAnchorY(0.5f);

        return directionIndicatorBitmap;
    }


    private static void drawTriangle(float x, float y, float width, float height, Paint paint, Canvas canvas) {
        PointF p1 = new PointF(x, y);
        PointF p2 = new PointF(x + width / 2, y + height);
        // p3 lies on the center line at two thirds of the height, so the closed outline is an
        // arrowhead with a notch cut into its base rather than a plain triangle.
        PointF p3 = new PointF(x, y + height/1.5f);
        PointF p4 = new PointF(x - width / 2, y + height);

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        path.lineTo(p4.x, p4.y);
        path.close();

        canvas.drawPath(path, paint);
    }
}
