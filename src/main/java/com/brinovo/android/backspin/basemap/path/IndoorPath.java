package com.brinovo.android.backspin.basemap.path;

import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * A polyline made of IndoorLocations that can span several levels, with markers attached to it.
 */
public class IndoorPath {

    protected List<IndoorLocation> mIndoorLocations;
    protected float mWidth;
    protected int mColor;
    protected float mZIndex;
    protected boolean mVisible;
    /**
     * Markers may be added more than once; no duplicate check is made.
     */
    protected List<IndoorMarker> mMarkers = new LinkedList<>();


    /**
     * @return the points that make up this polyline
     */
    public List<IndoorLocation> getIndoorLocations() {
        // Returns the live list; changes made through it change this path.
        return mIndoorLocations;
    }

    /**
     * @return the markers that are associated with this polyline
     */
    public List<IndoorMarker> getMarkers() {
        return mMarkers;
    }

    /**
     * Associates the given markers with this path
     *
     * @param markers
     *            the markers to add
     */
    public IndoorPath addMarker(IndoorMarker... markers) {
        for (IndoorMarker m : markers)
        {
            mMarkers.add(m);
        }
        return this;
    }

    /**
     * Associates the given markers with this path
     */
    public IndoorPath addMarkers(Collection<IndoorMarker> markers)
    {
        return addMarker(markers.toArray(new IndoorMarker[markers.size()]));
    }

    /**
     * @return the width of this polyline
     */
    public float getWidth() {
        return mWidth;
    }

    /**
     * @param width the width of this polyline
     * @return this Polyline object
     */
    public IndoorPath setWidth(final float width) {
        this.mWidth = width;
        return this;
    }

    /**
     * @return the color of this polyline
     */
    public int getColor() {
        return mColor;
    }

    /**
     * @param color sets the color of this polyline
     * @return this Polyline object
     */
    public IndoorPath setColor(final int color) {
        this.mColor = color;
        return this;
    }

    /**
     * @return the zIndex of this <code>Polyline</code>
     */
    public float getZIndex() {
        return mZIndex;
    }

    /**
     * @return true if this <code>Polyline</code> is visible; false if invisible
     */
    public boolean isVisible() {
        return mVisible;
    }

    /**
     * <p>
     * Sets the visibility of the <code>Polyline</code>.
     * </p>
     * @param visible     true to set the visibility to be true;
     *                    false to set the visibility to be false (invisible)
     * @return this <code>Polyline</code> object
     */
    public IndoorPath setVisible(boolean visible) {
        this.mVisible = visible;
        return this;
    }

    /**
     * <p>
     * Sets the z-index of the <code>Polyline</code>.
     * </p>
     * @param zIndex      the zIndex to set for the <code>Polyline</code>
     * @return this <code>Polyline</code> object
     */
    public IndoorPath setZIndex(float zIndex)
    {
        this.mZIndex = zIndex;
        return this;
    }

    public IndoorPath(List<IndoorLocation> indoorLocations, float width, int color, boolean visible, float zIndex) {
        // A null list becomes a new empty list; a given list is used directly, not copied, so
        // later additions also reach the caller's list.
        mIndoorLocations = indoorLocations == null ? new ArrayList<IndoorLocation>() : indoorLocations;
        mWidth = width;
        mColor = color;
        mVisible = visible;
        mZIndex = zIndex;
    }

    public IndoorPath(float width, int color, boolean visible, float zIndex) {
        this(null, width, color, visible, zIndex);
    }

    public IndoorPath(float width, int color, float zIndex) {
        this(width, color, true, zIndex);
    }

    public IndoorPath(float width, int color) {
        // Default z-index is 0.3 and the path is visible.
        this(null, width, color, true, 0.3f);
    }

    /**
     * Copies only the style (width, colour, visibility, z-index); the locations and markers are
     * not copied.
     */
    private IndoorPath(IndoorPath path) {
        this(path.getWidth(), path.getColor(), path.isVisible(), path.getZIndex());
    }

    /**
     * Splits this path into its contiguous parts on the given level
     * @return a list of paths on the given level
     */
    public List<IndoorPath> getPathsForLevel(int level) {
        // Each run of consecutive points on the level becomes its own path, e.g. levels 0,0,1,0 on
        // level 0 give two paths of two and one point.
        List<IndoorPath> result = new LinkedList<>();

        IndoorPath temp = null;

        for(IndoorLocation loc : mIndoorLocations) {
            // Leaving the level ends the current run, so a later return starts a new path.
            if(temp != null && loc.getLevel() != level)
                temp = null;

            if(loc.getLevel() == level) {
                if(temp == null) {
                    temp = new IndoorPath(this);
                    result.add(temp);
                }

                temp.addLocation(loc);
            }
        }

        return result;
    }

    /**
     * Adds a list of {@link IndoorLocation}
     * @param indoorLocations the locations to add
     * @return  this IndoorPath object
     */
    public IndoorPath addLocations(Collection<IndoorLocation> indoorLocations) {
        for (IndoorLocation l : indoorLocations)
        {
            addLocation(l);
        }
        return this;
    }

    /**
     * Adds a {@link IndoorLocation} to the path
     * @param indoorLocation the location to add
     * @return this IndoorPath object
     */
    public IndoorPath addLocation(IndoorLocation indoorLocation)
    {
        this.mIndoorLocations.add(indoorLocation);
        return this;
    }

    /**
     * Adds a {@link IndoorLocation} to the path
     * @return  this IndoorPath object
     */
    public IndoorPath addLocation(LatLng pos, int level)
    {
        return addLocation(new IndoorLocation(pos, level));
    }

    /**
     * Adds a {@link IndoorLocation} to the path
     * @return  this IndoorPath object
     */
    public IndoorPath addLocation(double latitude, double longitude, int level)
    {
        return addLocation(new LatLng(latitude, longitude), level);
    }
}
