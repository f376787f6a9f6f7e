/*
 * Scoped model of a graph node at a latitude and longitude. It holds neighbour links read from the
 * neighbours key and detailed neighbour entries, plus, not serialized, a list of resolved
 * neighbour points and a back-reference to its Region.
 */
package com.brinovo.android.backspin.common.model.navigation;

import com.brinovo.android.backspin.common.model.venue.ScopeModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NavigationPoint extends ScopeModel {

    private double longitude;
    private double latitude;
    private transient Region parentRegion;

    /**
     * The JSON neighbours key maps here, not to the field named neighbours below. The initializers
     * run through the implicit no-arg constructor, so an absent key leaves an empty list rather
     * than null.
     */
    @SerializedName("neighbours")
    private Collection<NavigationPointNeighbourLink> neighbourLinks = new ArrayList<>();

    /**
     * Transient, so Gson never fills it. It starts empty, and getNeighbours hands out this live
     * list for callers to populate in place.
     */
    private transient List<NavigationPoint> neighbours = new ArrayList<>();

    /**
     * Serialized under its own field name, with no SerializedName annotation.
     */
    private Collection<NavigationPointNeighbourDetail> detailedNeighbours = new ArrayList<>();

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Region getParentRegion() {
        return parentRegion;
    }

    public void setParentRegion(Region parentRegion) {
        this.parentRegion = parentRegion;
    }

    public Collection<NavigationPointNeighbourLink> getNeighbourLinks() {
        return neighbourLinks;
    }

    public List<NavigationPoint> getNeighbours() {
        return neighbours;
    }

    public Collection<NavigationPointNeighbourDetail> getDetailedNeighbours() {
        return detailedNeighbours;
    }
}
