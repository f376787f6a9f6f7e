/*
 * Directed edge between two GraphNodes with no setters, carrying a distance, a weight multiplier,
 * an optional type and a barrier-free flag; routing cost is distance times weight.
 */
package com.brinovo.android.backspin.navigation.model.graph;

import java.io.Serializable;

public class GraphEdge implements Serializable {

    /**
     * Multiplier used when no weight is given, so the weighted distance equals the raw distance.
     */
    public static final double DEFAULT_WEIGHT = 1d;

    private String type;
    private GraphNode start;
    private GraphNode destination;
    private double distance;
    private double weight;
    private boolean barrierFree;

    public GraphEdge(GraphNode start, GraphNode destination,
                     String type,
                     double weight, double distance, boolean barrierFree) {
        this.start = start;
        this.destination = destination;
        this.type = type;
        this.distance = distance;
        this.weight = weight;
        this.barrierFree = barrierFree;
    }

    public GraphEdge(GraphNode start, GraphNode destination,
                     double weight, double distance, boolean barrierFree) {
        this(start, destination, null, weight, distance, barrierFree);
    }

    /**
     * Marks the edge barrier-free and, like the five-argument form, leaves the type null.
     */
    public GraphEdge(GraphNode start, GraphNode destination, double weight, double distance) {
        this(start, destination, weight, distance, true);
    }

    public GraphEdge(GraphNode start, GraphNode destination, double length) {
        this(start, destination, DEFAULT_WEIGHT, length);
    }

    @Override
    public String toString() {
        // Prints the ids and the unmultiplied factors, e.g. "3 -> 7 : 12.0*1.5".
        return getStart().getNavigationPointId() + " -> " + getDestination().getNavigationPointId()
                + " : " + distance + "*" + weight;
    }

    public String getType() {
        return type;
    }

    public GraphNode getStart() {
        return start;
    }

    public GraphNode getDestination() {
        return destination;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Routing cost, e.g. distance 12 with weight 1.5 gives 18.
     */
    public double getWeightedDistance() {
        return distance * weight;
    }

    public double getWeight() {
        return weight;
    }

    public boolean isBarrierFree() {
        return barrierFree;
    }

}
