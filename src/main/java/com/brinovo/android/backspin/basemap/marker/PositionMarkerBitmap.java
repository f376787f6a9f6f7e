package com.brinovo.android.backspin.basemap.marker;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.brinovo.android.backspin.position.model.Position;

/**
 * Renderer for {@link Position}s.
 * Uses a static image for rendering and colorizes it on the fly.
 */
public class PositionMarkerBitmap extends PositionMarker {

    protected Integer mColor;
    protected Bitmap mBitmap;

    /**
     * Returns the bitmap colored in the constructor; no lazy loading happens here.
     */
    @Override
    public void loadBitmap(BaseMapFragment mapFragment, BitmapLoadedListener loadedListener) {
        loadedListener.onBitmapLoaded(mBitmap);
    }

    /**
     * Public constructor.
     *
     * @param position The {@link Position} to visualize.
     * @param baseBitmap The original bitmap.
     * @param color The desired final color.
     */
    public PositionMarkerBitmap(@NonNull Position position, @NonNull Bitmap baseBitmap, int color) {
        super(position);
        mColor = color;
        // The color is applied once here; changing mColor later does not recolor the bitmap.
        mBitmap = BitmapUtil.changeBitmapColor(baseBitmap, color);
    }
}
