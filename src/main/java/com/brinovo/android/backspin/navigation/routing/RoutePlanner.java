/*
 * Contract for computing a path of graph nodes from one start node to one or more target nodes.
 */
package com.brinovo.android.backspin.navigation.routing;

import com.brinovo.android.backspin.navigation.model.graph.Graph;
import com.brinovo.android.backspin.navigation.model.graph.GraphNode;

import java.util.List;

public interface RoutePlanner {
    public List<GraphNode> plan(Graph graph, GraphNode from, GraphNode... to);
}
