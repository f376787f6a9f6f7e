package com.brinovo.android.backspin.common.utils.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.ByteArrayOutputStream;

/**
 * Creates, recolours and encodes the bitmaps of markers, icons and map tiles. Every method returns
 * a new bitmap and leaves its input as it is.
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * A copy of the bitmap with each pixel in the given colour, keeping the pixel's alpha.
     */
    public static Bitmap changeBitmapColor(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN keeps each source pixel's alpha and takes the colour from the filter, so the
        // shape becomes a one-coloured silhouette with the same soft edges.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    public static Bitmap createBitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * A filled circle of the given radius, on a transparent square of twice the radius.
     */
    public static Bitmap createRoundBitmap(int radius, int color) {
        // The square is 2 * radius on each side, e.g. radius 12 gives 24 x 24. Radius 0 is
        // rejected by Bitmap.createBitmap.
        Bitmap bitmap = Bitmap.createBitmap(2 * radius, 2 * radius, Bitmap.Config.ARGB_8888);
        // Anti-aliasing turns the circle's edge into partly transparent pixels.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(radius, radius, radius, paint);
        return bitmap;
    }

    /**
     * Draws a drawable resource (raster or not) at its intrinsic size.
     */
    public static Bitmap getBitmapFromResource(Context context, int drawableResId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        // The drawable must report an intrinsic size. Drawables without one report -1, which
        // createBitmap rejects.
        return drawToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * Draws a drawable resource scaled to the given size in pixels.
     */
    public static Bitmap getBitmapFromResource(Context context, int drawableResId, int width, int height) {
        return drawToBitmap(ContextCompat.getDrawable(context, drawableResId), width, height);
    }

    /**
     * Centres the bitmap on a transparent square as wide as its longer side.
     */
    public static Bitmap makeBitmapSquared(Bitmap bitmap) {
        int size = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Example: a 100 x 60 bitmap becomes 100 x 100 with 20 px of transparency above and below.
        new Canvas(result).drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, null);
        return result;
    }

    /**
     * A copy with the given saturation (0 gives grey, 1 keeps the colours) and alpha (0 to 255).
     */
    public static Bitmap modifyBitmap(Bitmap bitmap, float saturation, int alpha) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // The paint alpha multiplies with each pixel's own alpha, so transparent pixels stay
        // transparent.
        paint.setAlpha(alpha);
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /**
     * The bitmap encoded as PNG.
     */
    public static byte[] getBytesFromBitmap(Bitmap bitmap, int quality) {
        // PNG is lossless, so the quality argument has no effect here.
        return getBytesFromBitmap(bitmap, Bitmap.CompressFormat.PNG, quality);
    }

    public static byte[] getBytesFromBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, stream);
        return stream.toByteArray();
    }

    private static Bitmap drawToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds decide the drawn size, so this is what scales the drawable to width x height.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
