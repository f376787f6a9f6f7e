package com.brinovo.android.backspin.googlemap;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brinovo.android.backspin.basemap.level.LevelPlanProvider;
import com.brinovo.android.backspin.common.data.tiles.MbTile;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.utils.MapUtil;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Shows a level plan as a Google Maps tile overlay; only one overlay is kept at a time, in
 * mCurrentOverlay.
 */
public class TilesLevelPlanUrlProvider extends LevelPlanProvider<GoogleMapWrapper> {

    public static final int TILE_WIDTH = 256;
    public static final int TILE_HEIGHT = 256;

    protected GoogleMapWrapper mMapWrapper;

    protected TileOverlay mCurrentOverlay;

    @Override
    public void loadLevel(Context context, GoogleMapWrapper mapWrapper, Level level, LevelPlanLoadedListener levelPlanLoadedListener) {
        mMapWrapper = mapWrapper;

        // Removes the previous level's overlay first so switching levels never stacks two plans on
        // the map.
        if (mCurrentOverlay != null) {
            mCurrentOverlay.remove();
        }

        TileOverlayOptions options = createTileOverlayOptions(context, level);
        mCurrentOverlay = mapWrapper.getGoogleMap().addTileOverlay(options);

        // The listener is told right after the overlay is added, before any tile has been fetched;
        // tiles load later, on demand.
        levelPlanLoadedListener.onLevelPlanLoaded(level);
    }

    @Override
    public void destroy() {
        if (mCurrentOverlay != null) {
            mCurrentOverlay.remove();
            // Cleared so a later loadLevel or destroy does not remove an overlay that is already
            // gone.
            mCurrentOverlay = null;
        }
        mMapWrapper = null;
    }

    /**
     * Creates the tile overlay options to add an tile overlay to the map
     * @param context the context
     * @param level the level to provide the tile for
     * @return the tile overlay options
     */
    @NonNull
    protected TileOverlayOptions createTileOverlayOptions(Context context, Level level) {
        TileOverlayOptions options = new TileOverlayOptions();
        options.fadeIn(true);

        TileProvider tileProvider = createGoogleTileProvider(context, level);
        options.tileProvider(tileProvider);

        return options;
    }

    @NonNull
    protected TileProvider createGoogleTileProvider(Context context, Level level) {
        TileProvider tileProvider;

        // Each provider is bound to one level; a new provider is created whenever a level is
        // loaded.
        tileProvider = new MbTileProvider(level);
        return tileProvider;
    }

    public class MbTileProvider extends UrlTileProvider {
        private Level mLevel;

        public MbTileProvider(Level level) {
            // Declares 256x256 tiles, matching the divisor used in isTileInLevelBounds.
            super(TILE_WIDTH, TILE_HEIGHT);
            mLevel = level;
        }

        @Override
        public URL getTileUrl(int tileX, int tileY, int zoomLevel) {

            String tileUrl = getUrl(mLevel, tileX, tileY, zoomLevel);
            if (tileUrl == null) {
                return null;
            }

            try {
                return new URL(tileUrl);
            } catch (MalformedURLException e) {
                // A malformed template only loses this one tile; the error is logged and null is
                // returned.
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     *
     * @param level the level of the tile
     * @param x the tile x index on the zoom level
     * @param y the tile y index on the zoom level
     * @param zoomLevel the zoom level
     * @return the url for the tile or null if there is no tile url template available, tile is not in Map bounds or tile or not in the zoom level range of the level
     */
    protected String getUrl(Level level, int x, int y, int zoomLevel) {
        // Checks tiles and bounds before building a URL, so no request is made for empty or
        // out-of-range tiles.
        if (!level.getLevelPlan().hasTiles() || !isTileInLevelBounds(level, x, y, zoomLevel)) {
            return null;
        }
        // The y index is passed through MbTile.convertRow before the URL is built, so the template
        // gets a row converted for this zoom level.
        return level.getLevelPlan().buildTileUrl(x, MbTile.convertRow(y, zoomLevel), zoomLevel);
    }

    protected boolean isTileInLevelBounds(Level level, int x, int y, int zoomLevel) {
        // do not load tile if zoom is outside the zoom range of plan
        if (zoomLevel < level.getLevelPlan().getTilesZoomRangeMin()
                || zoomLevel > level.getLevelPlan().getTilesZoomRangeMax()) {
            return false;
        }

        LatLng northEastLatLng = level.getLevelPlan().getNorthEastLatLng();
        LatLng southWestLatLng = level.getLevelPlan().getSouthWestLatLng();

        Point northEastPixel = MapUtil.convertLatLngTo2D(northEastLatLng, zoomLevel);
        Point southWestPixel = MapUtil.convertLatLngTo2D(southWestLatLng, zoomLevel);

        // Pixel to tile index: a pixel x of 1000 at 256 px per tile gives tile column 3 once cast
        // to int.
        Point northEastTile = new Point(northEastPixel.getX()/TILE_WIDTH, northEastPixel.getY()/TILE_HEIGHT);
        Point southWestTile = new Point(southWestPixel.getX()/TILE_WIDTH, southWestPixel.getY()/TILE_HEIGHT);

        // The north-east corner has the smaller tile y and the south-west corner the larger, so y
        // is checked between them in that order; both ends are inclusive.
        return x >= (int) southWestTile.getX() && x <= (int) northEastTile.getX()
                && y >= (int) northEastTile.getY() && y <= (int) southWestTile.getY();
    }
}
