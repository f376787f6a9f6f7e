/*
 * Lays out a marker title as one or more text lines that fit a given bitmap width, then renders
 * them into a transparent ARGB_8888 bitmap. generateTextBitmap asks calculateTextBoundaries for a
 * text size, the lines and their measured bounds. It sizes the bitmap from the widest bound and
 * from the line height reported by the TextDrawer, then draws each line through that drawer.
 * calculateTextBoundaries first tries the whole title, then splits it at spaces into more lines
 * via split, and as a last resort shrinks the text size. All measuring uses a fresh default Paint,
 * separate from the drawer's paints.
 */
package com.brinovo.android.backspin.basemap.marker.rendering;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MarkerDrawHelper {



    /**
     * Returns the text size, lines and per-line bounds for the title. The whole-title width is
     * measured once at startTextSize, so the single-line result can only be taken on the first
     * pass. Later passes add one line at a time, up to maxTextLines, and stop when every split
     * line fits. If the line limit is hit, or split returns fewer lines than asked, the size is
     * shrunk below. Example: with maxTextLines 1 and a title too wide, the title stays one line
     * and is scaled down.
     */
    protected static TextResult calculateTextBoundaries(String markerTitle, float startTextSize, int markerBitmapSize, int maxTextLines) {
        Rect textDimension = getBoundsForText(markerTitle, startTextSize);

        boolean markerFits = false;
        int lines = 1;
        String[] titles = null;
        Rect[] textBoundaries = null;
        float takeNextTextSize = startTextSize;
        while(!markerFits) {
            if (textDimension.width() <= markerBitmapSize) {
                titles = new String[] {markerTitle};
                textBoundaries = new Rect[] {getBoundsForText(markerTitle, takeNextTextSize)};
                markerFits = true;
                break;
            } else {
                if (lines >= maxTextLines) {
                    if (titles == null) {
                        titles = new String[] {markerTitle};
                    }
                    break;
                } else {
                    lines++;
                    titles = split(markerTitle, lines);
                    // Fewer parts than requested means the title has too few spaces for another
                    // line, so further splitting cannot help.
                    if(titles.length < lines)
                        break;

                    textBoundaries = new Rect[titles.length];
                    boolean titleFits = true;
                    for (int i = 0; i < titles.length; i++) {
                        textBoundaries[i] = getBoundsForText(titles[i], takeNextTextSize);
                        if (textBoundaries[i].width() > markerBitmapSize) {
                            titleFits = false;
                        }
                    }
                    markerFits = titleFits;
                }
            }
        }


        // shrink the text so that the longest line fits the marker width
        if(!markerFits) {
            // The longest line is chosen by character count, not by measured width, and it alone
            // sets the size; every line's bounds are then remeasured at that size.
            takeNextTextSize = getTextSizeForWidth(markerBitmapSize, getLengthiestString(titles));
            textBoundaries = new Rect[titles.length];
            for (int i = 0; i < titles.length; i++) {
                textBoundaries[i] = getBoundsForText(titles[i], takeNextTextSize);
            }
        }

        return new TextResult(takeNextTextSize, titles, textBoundaries);

    }

    public static Bitmap generateTextBitmap(String markerTitle, float startTextSize, int markerBitmapSize, int numTextLines, TextDrawer textDrawer) {
        TextResult result = calculateTextBoundaries(markerTitle, startTextSize, markerBitmapSize, numTextLines);
        float correctTextSize = result.getCorrectTextSize();
        String[] titles = result.getTextLines();
        Rect[] textBoundaries = result.getTextBounds();

        int textHeight = textDrawer.calculateTextHeight(correctTextSize);

        int textWidth = getOptimalWidthForBoundsArray(textBoundaries);
        // Ten percent extra width, truncated to int: a 200 px wide line gives 20, so the bitmap is
        // 220 px wide.
        int extraSpaceWidth = (int) ((textWidth / 100.0f) * 10.0f);

        int optimalMarkerBitmapSize = textWidth + extraSpaceWidth;

        // One drawer line height per line plus a 5 px top margin, which heightOffset starts at.
        int optimalMarkerBitmapHeight = (textHeight * textBoundaries.length) + 5;
        Bitmap bitmap = Bitmap.createBitmap(optimalMarkerBitmapSize, optimalMarkerBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float heightOffset = 5;

        for (int i = 0; i < titles.length; i++) {
            // Text bounds are relative to the baseline, so height minus bottom equals minus top:
            // with top -30 and bottom 8, the baseline lands 30 px below heightOffset and the glyph
            // tops touch it. x is the bitmap centre, which matches the centre alignment both
            // drawers here set.
            textDrawer.drawText(canvas, titles[i], optimalMarkerBitmapSize / 2.0f, heightOffset + textBoundaries[i].height() - textBoundaries[i].bottom, correctTextSize);
            heightOffset = heightOffset + textHeight;

        }
        return bitmap;
    }

    /**
     * Splits text at spaces into up to parts lines of roughly equal length. With fewer spaces than
     * parts it retries with one part less, so the result may hold fewer lines than asked. Each cut
     * aims at text.length() / parts, taken from the full text. It searches the remaining text
     * outward one step at a time, left before right, and drops the space at the cut. Example:
     * "Main Hall East" with 2 parts aims at 7, finds the space at 9 and yields "Main Hall" and
     * "East".
     */
    protected static String[] split(String text, int parts) {
        String[] resultText = null;
        if(countOccurances(text) < parts)
            return split(text, parts-1);
        List<String> result = new ArrayList<String>();
        String substring = text.toString();
        if (parts < 2) {
            result.add(text);
            resultText = result.toArray(new String[1]);
        } else {
            int p = 1;
            while (p < parts) {
                // search position to split text
                int whiteSpacePos = text.length() / parts;
                int first = whiteSpacePos;
                int sec = whiteSpacePos;
                boolean ready = false;
                while (!ready) {
                    first--;
                    sec++;
                    if (first >= 0 && first < substring.length() && substring.charAt(first) == ' ') {
                        ready = true;
                    } else if (sec < substring.length() && substring.charAt(sec) == ' ') {
                        first = sec;
                        ready = true;
                    } else if ((first <= 0 && sec >= substring.length() - 1)) {
                        // No space was found on either side, so the rest is split into one part
                        // fewer, after the lines already cut off.
                        result.addAll(Arrays.asList(split(substring, parts - p)));
                        return result.toArray(new String[1]);
                    }
                }

                result.add(substring.substring(0, first));
                substring = substring.substring(first + 1);
                p++;
            }
            result.add(substring);
            resultText = result.toArray(new String[1]);
        }
        return resultText;
    }

    /**
     * Counts only plain space characters, the same ones split cuts at.
     */
    private static int countOccurances(String text) {
        int count = 0;
        for (char c : text.toCharArray()) {
            if(c == ' ')
                count++;
        }
    return count;
    }

    /**
     * Sets the paint's size so the text spans desiredWidth, taking width to grow linearly with
     * size. Example: text 240 px wide at 48 with a target of 120 gives 24.
     */
    protected static void setTextSizeForWidth(Paint paint, float desiredWidth, String text){

        final float testTextSize = 48f;
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        float desiredTextSize = testTextSize * desiredWidth / bounds.width();
        paint.setTextSize(desiredTextSize);
    }

    /**
     * Same scaling as setTextSizeForWidth, measured with a fresh default Paint and returned
     * instead of applied.
     */
    protected static float getTextSizeForWidth(float desiredWidth, String text){

        Paint paint = new Paint();
        final float testTextSize = 48f;
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);


        float desiredTextSize = testTextSize * desiredWidth / bounds.width();
        return desiredTextSize;
    }


    /**
     * Bounds come from a fresh default Paint with only the size set, and are relative to the
     * baseline, so top is negative for glyphs above it.
     */
    protected static Rect getBoundsForText(String text, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Rect testTextSizeBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), testTextSizeBounds);
        return testTextSizeBounds;
    }

    /**
     * Picks by character count; on ties the first wins, and an empty array gives null.
     */
    protected static String getLengthiestString(String[] texts) {
        String lengthiestString = null;
        for(String s : texts) {
            if(lengthiestString == null || s.length() > lengthiestString.length()) {
                lengthiestString = s;
            }
        }
        return lengthiestString;
    }

    /**
     * Widest bound, or 0 for an empty array.
     */
    protected static int getOptimalWidthForBoundsArray(Rect[] textBoundary) {
        int textWidth = 0;
        for (Rect r : textBoundary) {
            if (textWidth < r.width()) {
                textWidth = r.width();
            }
        }
        return textWidth;
    }

    /**
     * Result of calculateTextBoundaries, where textLines and textBounds are parallel arrays with
     * one bounds rectangle per line.
     */
    protected static class TextResult {
        protected String[] textLines;
        protected Rect[] textBounds;
        protected float correctTextSize;

        public TextResult(float correctTextSize,String[] textLines, Rect[] textBounds) {
            this.textLines = textLines;
            this.textBounds = textBounds;
            this.correctTextSize = correctTextSize;
        }

        public String[] getTextLines() {
            return textLines;
        }

        public Rect[] getTextBounds() {
            return textBounds;
        }

        public float getCorrectTextSize() {
            return correctTextSize;
        }
    }

}
