/*
 * Builds a directed routing graph of GraphNode and GraphEdge objects in one of four ways: from
 * navigation regions, from a list of navigation graphs, by deep-copying another Graph, or from
 * ready-made nodes and edges. Nodes are created first and indexed by navigation point id, then
 * edges are resolved against that index. Each edge is stored in the graph-wide edge list and also
 * on its start node, as parallel neighbour and edge lists. Subclasses restrict which links become
 * edges by overriding isNeighbourAllowed, as BarrierFreeGraph does.
 */
package com.brinovo.android.backspin.navigation.model.graph;

import android.util.SparseArray;

import com.brinovo.android.backspin.common.model.navigation.NavigationGraph;
import com.brinovo.android.backspin.common.model.navigation.NavigationPoint;
import com.brinovo.android.backspin.common.model.navigation.NavigationPointNeighbourDetail;
import com.brinovo.android.backspin.common.model.navigation.NavigationPointNeighbourLink;
import com.brinovo.android.backspin.common.model.navigation.Region;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Graph {

    private List<Region> regions;
    private List<GraphNode> nodes;
    private List<GraphEdge> edges;
    /**
     * Int-keyed lookup from navigation point id to node; only the copy and region constructors
     * fill it, so it stays empty for graphs built from node and edge lists.
     */
    private SparseArray<GraphNode> nodesById;

    /**
     * Empty graph
     */
    private Graph() {
        // Leaves regions null; the region constructor sets it afterwards, the node-and-edge
        // constructor never does.
        nodes = new ArrayList<>();
        edges = new ArrayList<>();
        nodesById = new SparseArray<>();
    }

    /**
     * Copies an existing graph, creating new nodes and edges. The region list is shared.
     *
     * @param graph The graph to clone
     */
    public Graph(Graph graph) {
        this.regions = graph.getRegions();

        this.nodesById = new SparseArray<>();

        List<GraphNode> nodes = new ArrayList<>();
        for (GraphNode node : graph.getNodes()) {
            // Each copied node starts with empty neighbour lists, so its adjacency comes only from
            // the copied edges below.
            GraphNode createdNode = new GraphNode(node.getNavigationPointId(),
                    node.getLatLng().getLatitude(),
                    node.getLatLng().getLongitude(), node.getRegion());
            nodes.add(createdNode);

            nodesById.put(createdNode.getNavigationPointId(), createdNode);
        }

        List<GraphEdge> edges = new ArrayList<>();
        for (GraphEdge edge : graph.getEdges()) {
            // Endpoints are looked up by id in the new index, so copied edges point at the copied
            // nodes rather than the source graph's nodes.
            GraphNode startNode = nodesById.get(edge.getStart().getNavigationPointId());
            GraphNode destNode = nodesById.get(edge.getDestination().getNavigationPointId());
            GraphEdge copiedEdge = new GraphEdge(startNode, destNode, edge.getType(),
                    edge.getWeight(), edge.getDistance(), edge.isBarrierFree());
            edges.add(copiedEdge);
            // Neighbour and edge lists are appended together, keeping index i of one matching
            // index i of the other.
            List<GraphNode> graphNodes = startNode.getNeighbours();
            if (graphNodes == null) {
                graphNodes = new ArrayList<>();
            }
            graphNodes.add(destNode);
            startNode.setNeighbours(graphNodes);
            List<GraphEdge> edgesToNeighbours = startNode.getEdgesToNeighbours();
            if (edgesToNeighbours == null) {
                edgesToNeighbours = new ArrayList<>();
            }
            edgesToNeighbours.add(copiedEdge);
            startNode.setEdgesToNeighbours(edgesToNeighbours);

        }

        this.nodes = new ArrayList<>();
        this.edges = new ArrayList<>();
        this.nodes.addAll(nodes);
        this.edges.addAll(edges);
    }

    public Graph(List<GraphNode> nodes, List<GraphEdge> edges) {
        this();
        this.nodes.addAll(nodes);
        this.edges.addAll(edges);
        // Rebuilds adjacency by scanning every edge for every node (nodes times edges checks),
        // replacing any lists the passed-in nodes held; those node objects are shared with the
        // caller and changed in place.
        for (GraphNode node : this.nodes) {
            List<GraphNode> graphNodes = new ArrayList<>();
            List<GraphEdge> edgesToNeighbours = new ArrayList<>();
            for (GraphEdge edge : this.edges) {
                if (edge.getStart().equals(node)) {
                    graphNodes.add(edge.getDestination());
                    edgesToNeighbours.add(edge);
                }
            }
            node.setNeighbours(graphNodes);
            node.setEdgesToNeighbours(edgesToNeighbours);
        }
    }

    public Graph(Region... regions) {
        this();
        this.regions = Arrays.asList(regions);

        // First pass creates every node before any edge, so links to points in regions listed
        // later still resolve by id.
        for (Region region : regions) {
            for (NavigationPoint navigationPoint : region.getNavigationPoints()) {
                GraphNode node = new GraphNode(navigationPoint.getId(),
                        navigationPoint.getLatitude(), navigationPoint.getLongitude(), region);
                nodes.add(node);
                nodesById.put(navigationPoint.getId(), node);
            }
        }

        for (Region region : regions) {
            for (NavigationPoint navigationPoint : region.getNavigationPoints()) {
                GraphNode startNode = nodesById.get(navigationPoint.getId());
                assert startNode != null;

                Map<GraphNode, NavigationPointNeighbourDetail> neighbours =
                        findNeighbours(navigationPoint);

                // Neighbour order follows HashMap iteration, not the order of the point's links.
                startNode.setNeighbours(new ArrayList<>(neighbours.keySet()));

                List<GraphEdge> neighbourEdges = new ArrayList<>();
                for (Map.Entry<GraphNode, NavigationPointNeighbourDetail> neighbour : neighbours
                        .entrySet()) {
                    GraphNode destNode = neighbour.getKey();
                    NavigationPointNeighbourDetail neighbourDetail = neighbour.getValue();

                    double distance;
                    // An explicit distance from the detail wins; otherwise the LatLng distance
                    // between the two nodes is used.
                    if (neighbourDetail != null && neighbourDetail.getDistance() != null) {
                        distance = neighbourDetail.getDistance();
                    } else {
                        distance = startNode.getLatLng().distanceTo(destNode.getLatLng());
                    }

                    // Links without a detail get a null type, weight 1 and count as barrier-free;
                    // e.g. such a link between nodes whose LatLng distance is 5 yields weighted
                    // distance 5 × 1 = 5.
                    neighbourEdges.add(new GraphEdge(
                            startNode,
                            destNode,
                            neighbourDetail != null ? neighbourDetail.getNeighbourType() : null,
                            neighbourDetail != null && neighbourDetail.getWeight() != null
                                    ? neighbourDetail.getWeight()
                                    : 1d,
                            distance,
                            neighbourDetail == null || neighbourDetail.isBarrierFree()));
                }
                edges.addAll(neighbourEdges);

                startNode.setEdgesToNeighbours(neighbourEdges);
            }
        }

    }

    /**
     * Hook called once per neighbour link with its matched detail, or null when none matched;
     * returning false drops that link, and the base graph keeps all links.
     */
    protected boolean isNeighbourAllowed(NavigationPointNeighbourDetail neighbourDetail) {
        return true;
    }

    private Map<GraphNode, NavigationPointNeighbourDetail> findNeighbours(
            NavigationPoint startNavigationPoint) {
        Map<GraphNode, NavigationPointNeighbourDetail> neighbourList = new HashMap<>();

        // Copied so matched details can be removed without touching the navigation point's own
        // list.
        List<NavigationPointNeighbourDetail> detailedNeighbours = new ArrayList<>(startNavigationPoint.getDetailedNeighbours());

        for (NavigationPointNeighbourLink neighbour : startNavigationPoint.getNeighbourLinks()) {
            NavigationPointNeighbourDetail neighbourDetail = null;
            for (int i = 0; i < detailedNeighbours.size(); i++) {
                NavigationPointNeighbourDetail detailedNeighbour = detailedNeighbours.get(i);
                if (neighbour.getServerId().equals(detailedNeighbour.getNeighbour().getServerId())) {
                    neighbourDetail = detailedNeighbours.get(i);
                    // Removing the match means two links with the same server id take different
                    // details, the second getting null if only one detail exists.
                    detailedNeighbours.remove(i);
                    break;
                }
            }

            // Keyed by node, so several links to the same node collapse into one entry, the last
            // allowed one winning.
            GraphNode destNode = nodesById.get(Integer.valueOf(neighbour.getServerId()));
            if (isNeighbourAllowed(neighbourDetail)) {
                neighbourList.put(destNode, neighbourDetail);
            }
        }
        return neighbourList;
    }

    /**
     * Linear scan returning the first edge with this exact start and destination, or null;
     * GraphNode has no equals override, so nodes match by identity.
     */
    public GraphEdge getEdgeBetweenNodes(GraphNode start, GraphNode destination) {
        for (GraphEdge edge : edges) {
            if (edge.getStart().equals(start) && edge.getDestination().equals(destination)) {
                return edge;
            }
        }
        return null;
    }

    public Graph(List<NavigationGraph> navigationGraphs) {
        this(collectRegions(navigationGraphs));
    }

    private static Region[] collectRegions(List<NavigationGraph> navigationGraphs) {
        List<Region> regions = new ArrayList<>();
        // Regions are concatenated in list order; if a navigation point id appears twice,
        // nodesById keeps the later node.
        for (Object o : navigationGraphs.toArray()) {
            NavigationGraph navigationGraph = (NavigationGraph) o;
            regions.addAll(navigationGraph.getRegions());
        }

        return regions.toArray(new Region[regions.size()]);
    }

    public List<GraphNode> getNodes() {
        return nodes;
    }

    public List<GraphEdge> getEdges() {
        return edges;
    }

    public List<Region> getRegions() {
        return regions;
    }

}
