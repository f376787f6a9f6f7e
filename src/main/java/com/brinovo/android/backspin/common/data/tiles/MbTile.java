/*
 * Holds a tile's column, row and zoom level as read from a tiles table. Static helpers decode tile
 * image bytes into a bitmap and mirror a row index top-to-bottom within a zoom level.
 */
package com.brinovo.android.backspin.common.data.tiles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class MbTile
{
    public int getTileColumn()
    {
        return mTileColumn;
    }

    public int getTileRow()
    {
        return mTileRow;
    }

    public int getZoomLevel()
    {
        return mZoomLevel;
    }

    private int mTileColumn;
    private int mTileRow;
    private int mZoomLevel;

    public MbTile(int column, int row, int zoomLevel)
    {
        mTileColumn = column;
        mTileRow = row;
        mZoomLevel = zoomLevel;
    }

    public static Bitmap getBitmapFromBytes(byte[] bytes)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bitmap is decoded in 32-bit ARGB.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    public static int convertRow(int row, int zoomLevel)
    {
        // Mirrors the row within the 2^zoom rows of that level: at zoom 2 there are 4 rows, so row
        // 0 becomes 3 and row 3 becomes 0. Applying it twice gives back the original row.
        return ((int)Math.pow(2, zoomLevel)) - 1 - row;
    }
}
