/*
 * Scoped model of an area bounded by north-east and south-west coordinates. It owns navigation
 * points, barriers and neighbour region links, and refers to its Level through a link read from
 * the level key. The Level and the parent NavigationGraph are transient: the graph must be set
 * through its setter, and the level is resolved from the link on the first request.
 */
package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.venue.ScopeModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;

public class Region extends ScopeModel {

    private String name;
    private double northEastLatitude;
    private double northEastLongitude;
    private double southWestLatitude;
    private double southWestLongitude;
    private Collection<NavigationPoint> navigationPoints;
    private Collection<Barrier> barriers;
    private Collection<RegionNeighbourLink> neighbours;
    /**
     * Transient, so Gson skips it and it stays null until setParentNavigationGraph is called.
     */
    private transient NavigationGraph parentNavigationGraph;

    @SerializedName("level")
    private RegionLevelLink levelLink;

    /**
     * Transient cache filled by getLevel from levelLink.
     */
    private transient Level level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Builds a new LatLng on every call from the current fields, so changes made through the
     * setters show up immediately.
     */
    public LatLng getNorthEast() {
        return new LatLng(northEastLatitude, northEastLongitude);
    }

    public LatLng getSouthWest() {
        return new LatLng(southWestLatitude, southWestLongitude);
    }

    public double getNorthEastLatitude() {
        return northEastLatitude;
    }

    public void setNorthEastLatitude(double northEastLatitude) {
        this.northEastLatitude = northEastLatitude;
    }

    public double getNorthEastLongitude() {
        return northEastLongitude;
    }

    public void setNorthEastLongitude(double northEastLongitude) {
        this.northEastLongitude = northEastLongitude;
    }

    public double getSouthWestLatitude() {
        return southWestLatitude;
    }

    public void setSouthWestLatitude(double southWestLatitude) {
        this.southWestLatitude = southWestLatitude;
    }

    public double getSouthWestLongitude() {
        return southWestLongitude;
    }

    public void setSouthWestLongitude(double southWestLongitude) {
        this.southWestLongitude = southWestLongitude;
    }

    /**
     * Each collection getter replaces a null field, such as one absent from the JSON, with an
     * empty mutable list and keeps it, so later calls return the same instance and additions
     * persist.
     */
    public Collection<NavigationPoint> getNavigationPoints() {
        if (navigationPoints == null) navigationPoints = new ArrayList<>();
        return navigationPoints;
    }

    public Collection<Barrier> getBarriers() {
        if (barriers == null) barriers = new ArrayList<>();
        return barriers;
    }

    public Collection<RegionNeighbourLink> getNeighbours() {
        if (neighbours == null) neighbours = new ArrayList<>();
        return neighbours;
    }

    public NavigationGraph getParentNavigationGraph() {
        return parentNavigationGraph;
    }

    public void setParentNavigationGraph(NavigationGraph parentNavigationGraph) {
        this.parentNavigationGraph = parentNavigationGraph;
    }

    public RegionLevelLink getLevelLink() {
        return levelLink;
    }

    public void setLevelLink(RegionLevelLink levelLink) {
        this.levelLink = levelLink;
    }

    /**
     * Resolves the level from the link once and caches it. If levelLink is null or getChild
     * returns null, the result is null and resolution is tried again on the next call. Replacing
     * the link later through setLevelLink does not clear a level already cached.
     */
    public Level getLevel() {
        if (level == null && levelLink != null) {
            level = levelLink.getChild();
        }
        return level;
    }
}
