/*
 * Draws one line of text at a point and reports the line height that bitmap layout uses.
 */
package com.brinovo.android.backspin.basemap.marker.rendering;

import android.graphics.Canvas;

public interface TextDrawer {
    public void drawText(Canvas canvas, String text, float x, float y, float textSize);
    public int calculateTextHeight(float textSize);
}
