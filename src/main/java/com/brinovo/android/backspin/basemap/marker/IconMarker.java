/*
 * Marker that shows a bitmap supplied at construction, optionally recolored once, and returns that
 * bitmap from loadBitmap.
 */
package com.brinovo.android.backspin.basemap.marker;

import android.graphics.Bitmap;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;

public class IconMarker extends IndoorMarker {

    protected Bitmap mBitmap;

    protected Integer mColor;

    public IconMarker(IndoorLocation mLocation, Bitmap bitmap) {
        super(mLocation);

        mBitmap = bitmap;
    }

    public IconMarker(IndoorLocation location, Bitmap bitmap, int color) {
        this(location, bitmap);

        // The color is recorded even when the bitmap is null; recoloring is then skipped.
        mColor = color;

        if (mBitmap != null) {
            mBitmap = BitmapUtil.changeBitmapColor(bitmap, color);
        }
    }

    @Override
    public void loadBitmap(BaseMapFragment baseMapFragment, BitmapLoadedListener listener) {
        // Delivered synchronously, without any loading; the bitmap may be null.
        listener.onBitmapLoaded(mBitmap);
    }
}
