/*
 * Draws text with a stroked outline in backgroundColor beneath a filled body in color, both
 * centred on x. The two paints keep the text size of the last call. Each method sets that size
 * first, so calls need no particular order.
 */
package com.brinovo.android.backspin.basemap.marker.rendering;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextDrawerOutline implements TextDrawer {

    Paint mPaint;
    Paint mOutlinePaint;

    public TextDrawerOutline(int color, int backgroundColor, int outlineWidth) {
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mOutlinePaint = new Paint();
        mOutlinePaint.setColor(backgroundColor);
        mOutlinePaint.setTextAlign(Paint.Align.CENTER);
        mOutlinePaint.setAntiAlias(true);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setStrokeWidth(outlineWidth);
    }

    @Override
    public void drawText(Canvas canvas, String text, float x, float y, float textSize) {
        mPaint.setTextSize(textSize);
        mOutlinePaint.setTextSize(textSize);

        // The stroke is drawn first so the fill covers its inner half, leaving only the outer part
        // visible as an outline.
        canvas.drawText(text, x, y, mOutlinePaint);
        canvas.drawText(text, x, y, mPaint);
    }

    @Override
    public int calculateTextHeight(float textSize) {
        mPaint.setTextSize(textSize);
        mOutlinePaint.setTextSize(textSize);
        // Ascent is negative, so descent minus ascent is the full line height, rounded up to whole
        // pixels.
        return (int) Math.ceil(mOutlinePaint.descent() - mOutlinePaint.ascent());
    }
}
