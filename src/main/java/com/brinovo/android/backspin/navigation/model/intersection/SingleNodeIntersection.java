/*
 * An Intersection tied to one graph node: the constructor hands delta, distance and position to
 * the base class and keeps the node for getNode.
 */
package com.brinovo.android.backspin.navigation.model.intersection;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.navigation.model.graph.GraphNode;

public class SingleNodeIntersection extends Intersection {

    private GraphNode node;

    public SingleNodeIntersection(double latLngDelta, double distance, LatLng latLng, GraphNode node) {
        super(latLngDelta, distance, latLng);
        this.node = node;
    }

    public GraphNode getNode() {
        return node;
    }
}
