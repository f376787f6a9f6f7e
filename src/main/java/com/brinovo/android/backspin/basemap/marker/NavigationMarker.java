/*
 * Builds a navigation marker image: a resource icon scaled to 24 dp, tinted with one color and
 * centered on a filled circle of 16 dp radius that lies over a translucent black shadow circle.
 * The constructor first lets IconMarker store the scaled icon in mBitmap; makeIconBitmap then
 * reads that icon, composites it and replaces mBitmap with the result. The marker is disabled,
 * drawn at z-index 0.8 and not clustered.
 */
package com.brinovo.android.backspin.basemap.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;

public class NavigationMarker extends IconMarker {

    private static final int CIRCLE_RADIUS_DP = 16;
    private static final int ICON_SIZE_DP = 24;
    private static final int SHADOW_SIZE_DP = 0;

    public NavigationMarker(Context context, IndoorLocation location, int drawable, int color,
            int circleColor) {
        // The two-argument super constructor stores the icon unrecolored, and makeIconBitmap
        // depends on it being in mBitmap.
        super(
                location, BitmapUtil.getBitmapFromResource(context, drawable,
                        GuiUtil.dipToPixel(context, ICON_SIZE_DP),
                        GuiUtil.dipToPixel(context, ICON_SIZE_DP)));

        setState(STATE_DISABLED);

        mBitmap = makeIconBitmap(context, color, circleColor);
        mZIndex = 0.8f;
        mClusteringEnabled = false;
    }

    private Bitmap makeIconBitmap(Context context, int color, int circleColor) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setAlpha(120);
        int shadowSize = GuiUtil.dipToPixel(context, SHADOW_SIZE_DP);
        int circleRadius = GuiUtil.dipToPixel(context, CIRCLE_RADIUS_DP);
        // With a 0 dp shadow the image is exactly the circle's diameter, e.g. a 32 px radius gives
        // a 64 px square.
        int imageSize = circleRadius * 2 + shadowSize;
        Bitmap bitmap = BitmapUtil.createBitmap(imageSize, imageSize, 0);
        Canvas canvas = new Canvas(bitmap);

        // draw shadow
        canvas.drawCircle(imageSize / 2 + shadowSize / 2, imageSize / 2 + shadowSize / 2,
                circleRadius, paint);

        // draw circle
        paint.setColor(circleColor);
        // The circle is drawn second, so it covers the shadow; with a zero shadow offset the
        // shadow lies entirely beneath it.
        canvas.drawCircle(imageSize / 2, imageSize / 2, circleRadius, paint);

        // draw icon
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        // SRC_IN paints the icon's shape in the given color and keeps its alpha; both offsets use
        // the width, which matches the square 24 dp icon.
        canvas.drawBitmap(mBitmap,
                imageSize / 2 - mBitmap.getWidth() / 2,
                imageSize / 2 - mBitmap.getWidth() / 2, paint);

        // The original icon is recycled once copied; after this only the composite may be used.
        mBitmap.recycle();
        mBitmap = bitmap;

        return mBitmap;
    }

}
