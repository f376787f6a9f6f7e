package com.brinovo.android.backspin.common.model.position;

import com.brinovo.android.backspin.common.utils.MapPointUtil;
import com.brinovo.android.backspin.common.utils.MapUtil;

/**
 * The class represents a bounding box defined by its south-west and north-east
 * lat-lng coordinate.
 *
 */

public class BoundingBox {
    private LatLng mNorthEast;
    private LatLng mSouthWest;

    /**
     * The world map points are computed once for the zoom passed to the constructor. They are not
     * updated if the map zoom changes, so build a new box for a new zoom.
     */
    private WorldMapPoint mNorthEastWorldMapPoint;
    private WorldMapPoint mSouthWestWorldMapPoint;

    /**
     * Return the north east position.
     *
     * @return The north east position.
     */
    public LatLng getNorthEast() {
        return mNorthEast;
    }

    /**
     * Return the north east position as {@link WorldMapPoint}
     *
     * @return The north east position as {@link WorldMapPoint}.
     */
    public WorldMapPoint getNorthEastWorldMapPoint() {
        return mNorthEastWorldMapPoint;
    }

    /**
     * Return the south west position.
     *
     * @return The south west position.
     */
    public LatLng getSouthWest() {
        return mSouthWest;
    }

    /**
     *  Return the south west position as {@link WorldMapPoint}
     *
     * @return The south west position as {@link WorldMapPoint}.
     */
    public WorldMapPoint getSouthWestWorldMapPoint() {
        return mSouthWestWorldMapPoint;
    }

    /**
     * Create a new bounding box for the given south west and north east {@link LatLng} and the
     * given zoom level they are displayed.
     *
     * @param mapZoom The map zoom for which this bounding box created.
     */
    public BoundingBox(LatLng northEast, LatLng southWest, double mapZoom) {
        mNorthEast = northEast;
        mSouthWest = southWest;

        mNorthEastWorldMapPoint = MapPointUtil.latLngToWorldMapPoint(mNorthEast, mapZoom);
        mSouthWestWorldMapPoint = MapPointUtil.latLngToWorldMapPoint(mSouthWest, mapZoom);
    }

    /**
     * Checks whether the given LatLng is inside the bounds.
     *
     * @param latLng The latLng to check.
     *
     * @return Returns a boolean value indicating whether the given LatLng is inside the bounds.
     */
    public boolean isInBounds(LatLng latLng) {
        // Latitude and longitude are passed in south, west, north, east order, matching the
        // parameter order of LatLng.isInBounds.
        return MapUtil.isLatLngInBounds(latLng, mSouthWest.getLatitude(), mSouthWest.getLongitude(),
            mNorthEast.getLatitude(), mNorthEast.getLongitude());
    }

    /**
     * Checks whether the given {@link WorldMapPoint} is inside the bounds.
     *
     * @param worldMapPoint The world map point to check.
     *
     * @return Returns a boolean value indicating whether the given {@link WorldMapPoint} is
     *     inside the bounds.
     */
    public boolean isInBounds(WorldMapPoint worldMapPoint) {
        // The y checks are inverted relative to x: north-east has the smaller y, so world map y
        // grows southward. Swapping the corners would make every point fail the test.
        return (worldMapPoint.getX() >= mSouthWestWorldMapPoint.getX()
            && worldMapPoint.getX() <= mNorthEastWorldMapPoint.getX()
            && worldMapPoint.getY() >= mNorthEastWorldMapPoint.getY()
            && worldMapPoint.getY() <= mSouthWestWorldMapPoint.getY());
    }

}
