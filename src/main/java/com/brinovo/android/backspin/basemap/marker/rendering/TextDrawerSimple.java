/*
 * Draws filled, anti-aliased text in one colour, centred horizontally on x with the baseline at y.
 */
package com.brinovo.android.backspin.basemap.marker.rendering;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextDrawerSimple implements TextDrawer {

    Paint mPaint;

    public TextDrawerSimple(int color) {
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void drawText(Canvas canvas, String text, float x, float y, float textSize) {
        mPaint.setTextSize(textSize);
        canvas.drawText(text, x, y, mPaint);
    }

    @Override
    public int calculateTextHeight(float textSize) {
        mPaint.setTextSize(textSize);
        // Ascent is negative, so the difference is the full font line height; it is rounded up to
        // whole pixels.
        return (int) (Math.ceil(mPaint.descent() - mPaint.ascent()));
    }
}
