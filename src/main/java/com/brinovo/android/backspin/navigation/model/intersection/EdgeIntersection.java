/*
 * An Intersection that also holds two graph nodes, returned by getEnclosingNodeOne and
 * getEnclosingNodeTwo. The constructor passes delta, distance and position to the base class and
 * stores the nodes as given.
 */
package com.brinovo.android.backspin.navigation.model.intersection;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.navigation.model.graph.GraphNode;

public class EdgeIntersection extends Intersection {

    private GraphNode nodeOne;
    private GraphNode nodeTwo;

    public EdgeIntersection(double latLngDelta, double distance, LatLng latLng, GraphNode nodeOne, GraphNode nodeTwo) {
        super(latLngDelta, distance, latLng);
        this.nodeOne = nodeOne;
        this.nodeTwo = nodeTwo;
    }

    public GraphNode getEnclosingNodeOne() {
        return nodeOne;
    }

    public GraphNode getEnclosingNodeTwo() {
        return nodeTwo;
    }
}
