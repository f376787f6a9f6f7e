/*
 * Shows a debug tile overlay on a Google Map. Each tile is drawn on demand as a black square with
 * a one-pixel grey border and a label of its x, y and zoom values, and it is rendered at half
 * transparency over the map. loadLevel swaps in a fresh overlay and reports the level as loaded
 * right away; destroy removes it. No level data is read: every level gets the same generated
 * tiles.
 */
package com.brinovo.android.backspin.googlemap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.brinovo.android.backspin.basemap.level.LevelPlanProvider;
import com.brinovo.android.backspin.basemap.marker.rendering.MarkerDrawHelper;
import com.brinovo.android.backspin.basemap.marker.rendering.TextDrawerOutline;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

public class MercatorTilesLevelPlanProvider extends LevelPlanProvider<GoogleMapWrapper> {

    private TileOverlay mCurrentOverlay;

    @Override
    public void loadLevel(Context context, GoogleMapWrapper mapWrapper, Level level, LevelPlanLoadedListener listener) {
        // The old overlay is removed before the new one is added, so the overlays from repeated
        // loads do not stack.
        destroy();

        // Create the new overlay provider
        TileOverlayOptions opts = new TileOverlayOptions()
                .fadeIn(false)
                .transparency(0.5f)
                .tileProvider(new MbTileProvider());
        mCurrentOverlay = mapWrapper.getGoogleMap().addTileOverlay(opts);

        // Level is ready
        listener.onLevelPlanLoaded(level);
    }

    @Override
    public void destroy() {
        if (mCurrentOverlay != null) {
            mCurrentOverlay.remove();
            mCurrentOverlay = null;
        }
    }


    public class MbTileProvider implements TileProvider {

        @Override
        public Tile getTile(int x, int y, int zoom) {
            // Create some fancy bitmap
            Bitmap tileNumber = MarkerDrawHelper.generateTextBitmap(String.format("%s, %s - %s", x, y, zoom), 50, 100, 1, new TextDrawerOutline(Color.argb(255, 30, 30, 30), Color.argb(255, 250, 250, 250), 1));
            Paint mPaint = new Paint();
            // A 254-pixel black square drawn at offset 1 on a 256-pixel grey square leaves a
            // one-pixel grey border, which outlines the edge of each tile.
            Bitmap bitmap = BitmapUtil.createBitmap(256, 256, Color.GRAY);
            Bitmap mInnerBitmap = BitmapUtil.createBitmap(254, 254, Color.BLACK);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(mInnerBitmap, 1, 1, mPaint);
            canvas.drawBitmap(tileNumber, 5, 5, mPaint);

            // Convert bitmap to bytes
            byte[] bytes = BitmapUtil.getBytesFromBitmap(bitmap, 100);

            // Cleanup
            tileNumber.recycle();
            // The label and the inner square are recycled only after they have been drawn and the
            // result encoded to bytes; the Tile holds the encoded bytes.
            mInnerBitmap.recycle();

            return new Tile(256, 256, bytes);
        }

    }

}
