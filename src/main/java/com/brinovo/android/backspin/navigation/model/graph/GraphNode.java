/*
 * Vertex of the navigation graph: a navigation point id (null for nodes made without one), its
 * region and position, and the outgoing adjacency that Graph fills in. Position is held both as a
 * LatLng and as a 2D Point derived once at construction. Level and indoor location are read
 * through the region, so they need a non-null region.
 */
package com.brinovo.android.backspin.navigation.model.graph;

import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.navigation.Region;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.Point;

import java.util.LinkedList;
import java.util.List;

public class GraphNode {

    private Integer navigationPointId;
    private Region region;
    private LatLng latLng;
    private Point point;
    /**
     * neighbours and edgesToNeighbours are parallel lists; Graph replaces them through the
     * setters, which keep the given list as is without copying it.
     */
    private List<GraphNode> neighbours = new LinkedList<>();
    private List<GraphEdge> edgesToNeighbours = new LinkedList<>();

    private GraphNode() {
    }

    public GraphNode(Integer navigationPointId, double latitude, double longitude, Region region) {
        this();
        this.navigationPointId = navigationPointId;
        this.latLng = new LatLng(latitude, longitude);
        this.region = region;

        // Computed once; latLng is never reassigned, so the two positions stay consistent.
        this.point = this.latLng.getPoint2D();
    }
    public GraphNode(double latitude, double longitude, Region region) {
        this(null, latitude, longitude, region);
    }

    @Override
    public String toString() {
        return "GraphNode{" +
                "mNavigationPointId=" + navigationPointId +
                ", mLatLng=" + latLng +
                '}';
    }

    public Integer getNavigationPointId() {
        return navigationPointId;
    }

    public Region getRegion() {
        return region;
    }

    public Level getLevel() {
        return getRegion().getLevel();
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public Point getPoint() {
        return point;
    }

    public IndoorLocation getIndoorLocation() {
        // Built anew on each call from the region's level number.
        return new IndoorLocation(latLng, getRegion().getLevel().getLevelNumber());
    }

    public List<GraphNode> getNeighbours() {
        return neighbours;
    }

    public void setNeighbours(List<GraphNode> neighbours) {
        this.neighbours = neighbours;
    }

    public List<GraphEdge> getEdgesToNeighbours() {
        return edgesToNeighbours;
    }

    public void setEdgesToNeighbours(List<GraphEdge> edgesToNeighbours) {
        this.edgesToNeighbours = edgesToNeighbours;
    }

}
