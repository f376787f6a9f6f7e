/*
 * Serves map tiles for a level by building a tile URL through the parent class, loading that image
 * synchronously at 256x256 with the map fragment's image loader, and re-encoding it as PNG bytes.
 * Each inner provider is bound to one level, and its getTile calls back into the outer
 * getTileBytes, which needs the map wrapper field set. A missing URL or bitmap yields a null tile.
 */
package com.brinovo.android.backspin.googlemap;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

public class CachedTilesLevelPlanProvider extends TilesLevelPlanUrlProvider {

    @NonNull
    @Override
    protected TileProvider createGoogleTileProvider(Context context, Level level) {
        return new CachedMbTileProvider(context, level);
    }

    private byte[] getTileBytes(Level level, int x, int y, int z) {
        String tileUrl = getUrl(level, x, y, z);
        if (tileUrl == null) {
            return null;
        }

        Bitmap bmp = mMapWrapper.getFragment().getMapImageLoader().loadImageSync(tileUrl, 256, 256);
        if (bmp == null) {
            return null;
        }
        byte[] tileBytes = BitmapUtil.getBytesFromBitmap(bmp, Bitmap.CompressFormat.PNG, 100);
        // The PNG bytes are already encoded at this point, so the bitmap can be released.
        bmp.recycle();

        return tileBytes;
    }

    public class CachedMbTileProvider implements TileProvider {

        private Level mLevel;

        public CachedMbTileProvider(Context context, Level level) {
            mLevel = level;
        }

        @Override
        public Tile getTile(int x, int y, int zoom) {
            byte[] imageBytes = getTileBytes(mLevel, x, y, zoom);
            if (imageBytes == null) {
                return null;
            } else {
                // The size given here matches the 256x256 size the bitmap was loaded at.
                return new Tile(256, 256, imageBytes);
            }
        }
    }
}
