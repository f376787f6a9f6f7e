/*
 * Shows level plans as a Google Maps tile overlay whose tiles are read from an MBTiles SQLite
 * database named tiles.db, in a tiles directory on external storage. loadLevel removes any
 * previous overlay, adds one backed by the inner provider and then reports the level as loaded.
 * The map calls getTile for each tile it needs, and a tile missing from the database is replaced
 * by a red 256×256 placeholder.
 */
package com.brinovo.android.backspin.googlemap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.brinovo.android.backspin.basemap.level.LevelPlanProvider;
import com.brinovo.android.backspin.common.data.tiles.MbTile;
import com.brinovo.android.backspin.common.data.tiles.MbTilesSQLiteHelper;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MbTilesLevelPlanProvider extends LevelPlanProvider<GoogleMapWrapper> {

    private TileOverlay mCurrentOverlay;
    private Map<Level, MbTilesSQLiteHelper> mTilesDatabases = new HashMap<>();
    private MbTilesSQLiteHelper mHelper;
    private Bitmap mDummy;

    public MbTilesLevelPlanProvider() {
        // Placeholder image for tiles that the database lacks; it is created once and encoded
        // again on each miss.
        mDummy = BitmapUtil.createBitmap(256, 256, Color.RED);
    }

    @Override
    public void loadLevel(Context context, GoogleMapWrapper mapWrapper, Level level, LevelPlanLoadedListener listener) {
        // The previous overlay is removed first, so at most one overlay from this provider is on
        // the map at a time.
        destroy();

        // HINT - Be aware, that the path to the mb-tiles must be accessible
        if (mHelper == null) {
            File rootDir = new File(Environment.getExternalStorageDirectory(), "tiles");
            File dbFile = new File(rootDir, "tiles.db");
            mHelper = new MbTilesSQLiteHelper(context, dbFile.getPath());
        }

        // Create the new overlay provider
        TileOverlayOptions opts = new TileOverlayOptions()
                .fadeIn(false)
                .tileProvider(new MbTileProvider(context));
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

        private Context mContext;

        public MbTileProvider(Context context) {
            mContext = context;
        }

        @Override
        public Tile getTile(int x, int y, int zoom) {

            File rootDir = new File(Environment.getExternalStorageDirectory(), "tiles");
            File dbFile = new File(rootDir, "tiles.db");
            // A helper is opened and closed on every tile request, and the row index goes through
            // MbTile.convertRow, with the same converted row used for both the existence check and
            // the fetch.
            MbTilesSQLiteHelper helper = new MbTilesSQLiteHelper(mContext, dbFile.getPath());

            byte[] bytes;
            if (helper.hasTileBytes(x, MbTile.convertRow(y, zoom), zoom)) {
                bytes = helper.getTileBytes(x, MbTile.convertRow(y, zoom), zoom);
            } else {
                // Quality 100 is passed when the placeholder is encoded for a missing tile.
                bytes = BitmapUtil.getBytesFromBitmap(mDummy, 100);
            }

            helper.close();
            return new Tile(256, 256, bytes);
        }

    }

}
