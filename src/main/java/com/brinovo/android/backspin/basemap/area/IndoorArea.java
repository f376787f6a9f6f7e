package com.brinovo.android.backspin.basemap.area;

import com.brinovo.android.backspin.common.model.position.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data model for an indoor area.
 */
public class IndoorArea {

    /**
     * Map from level number to polygon collection
     */
    private Map<Integer, List<AreaPolygon>> mLevelPolygons;

    /**
     * Initializes a new {@link IndoorArea} instance.
     */
    public IndoorArea() {
        // Levels that never received a polygon have no key here, so lookups treat them as empty
        // rather than failing.
        mLevelPolygons = new HashMap<>();
    }

    /**
     * Returns all level polygons.
     */
    public Map<Integer, List<AreaPolygon>> getLevelPolygons() {
        // Returns the live map, not a copy, so changes made by the caller alter this area.
        return mLevelPolygons;
    }

    /**
     * Adds a given {@link com.brinovo.android.backspin.basemap.area.AreaPolygon} to the polygons
     * of the area on the given level number.
     *
     * @param levelNumber Level number
     * @param polygon     Polygon
     */
    public void add(int levelNumber, AreaPolygon polygon) {
        // Lists are created lazily, so every key present holds at least one polygon.
        List<AreaPolygon> polygons = mLevelPolygons.get(levelNumber);
        if (polygons == null) {
            polygons = new ArrayList<>();
            mLevelPolygons.put(levelNumber, polygons);
        }
        polygons.add(polygon);
    }

    /**
     * Checks if a given level with given level number contains a given lat/lng location.
     *
     * @param levelNumber Level number of the level to check
     * @param location    Location
     */
    public boolean contains(int levelNumber, LatLng location) {
        // A level with no entry counts as not containing the location; this returns false instead
        // of throwing.
        if (mLevelPolygons.containsKey(levelNumber)) {
            for (final AreaPolygon polygon : mLevelPolygons.get(levelNumber)) {
                if (polygon.contains(location)) {
                    return true;
                }
            }
        }

        return false;
    }

}
