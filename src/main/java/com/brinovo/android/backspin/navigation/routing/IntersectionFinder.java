package com.brinovo.android.backspin.navigation.routing;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.Region;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.utils.MapUtil;
import com.brinovo.android.backspin.common.utils.navigation.BarrierDetector;
import com.brinovo.android.backspin.common.utils.navigation.RegionFinder;
import com.brinovo.android.backspin.navigation.model.graph.GraphNode;
import com.brinovo.android.backspin.navigation.model.intersection.EdgeIntersection;
import com.brinovo.android.backspin.navigation.model.intersection.Intersection;
import com.brinovo.android.backspin.navigation.model.intersection.SingleNodeIntersection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Finds the nearest {@link Intersection} of the navigation graph for any given {@link IndoorLocation}.
 *
 * <ol>
 * <li>Find the region the location belongs to.</li>
 * <li>Collect the {@link GraphNode}s of that region whose difference to the location is at most 2.5 times
 * the least difference found so far and which have no barrier in between, sorted by their distance.</li>
 * <li>For each candidate, look for an edge to a neighbour in the same region that the location can be
 * projected onto without a barrier in between and keep the closest {@link EdgeIntersection}.</li>
 * <li>If nothing was found for the first candidate, fall back to a {@link SingleNodeIntersection}.</li>
 * </ol>
 */
public final class IntersectionFinder {

    /**
     * The barrier detectors of the regions, created on demand.
     */
    private Map<Region, BarrierDetector> barrierDetectors;

    /**
     * Finds a {@link com.brinovo.android.backspin.common.model.navigation.Region} where certain {@link IndoorLocation} belongs to.
     */
    private RegionFinder regionFinder;

    /**
     * The current regions.
     */
    private List<Region> regions;
    
    private List<GraphNode> nodes;

    /**
     * Creates a new {@link IntersectionFinder} object using the provided lists of
     * {@link com.brinovo.android.backspin.common.model.navigation.Region}s and {@link GraphNode}s.
     *
     * @param regions The list of current {@link com.brinovo.android.backspin.common.model.navigation.Region}s.
     * @param nodes   The list of graph nodes to search.
     */
    public IntersectionFinder(List<Region> regions, List<GraphNode> nodes) {
        // The region list is copied, so later changes to the caller's list do not reach the region
        // finder.
        this.regions = new ArrayList<>(regions);
        // The node list is kept by reference; each search snapshots it, but neighbour filtering
        // reads it live.
        this.nodes = nodes;
        this.regionFinder = new RegionFinder(this.regions);
        this.barrierDetectors = new HashMap<>();
    }

    /**
     * Distances in metres of the current search's candidates, read by NodeDistanceComparator while
     * sorting; replaced on every search.
     */
    Map<GraphNode, Double> nodeDistances;
    
    /**
     * Finds an {@link Intersection}.
     *
     * @param where The location to be used for calculations
     * @return An intersection or null if none could be found
     */
    public final synchronized Intersection findIntersection(IndoorLocation where) {

        //find the region where we are currently in
        Region region = regionFinder.find(where);
        if (region == null) {
            Logger.Navigation.e("Could not find a region close to the location. Something seems to be" +
                    " wrong with the provided KML file.");
            return null;
        }

        //get a list of candidate nodes and their distances, also track the least difference
        List<GraphNode> bestCandidates = new LinkedList<>();
        // A fresh map per call; the method is synchronized so the comparator never sees a map from
        // another search.
        nodeDistances = new HashMap<>();
        
        double bestFoundDifference = Double.MAX_VALUE;
        int nodesConsulted = 0;

        BarrierDetector bd = getBarrierDetector(region);

        // Iterating a copy keeps the loop free of ConcurrentModificationException if the shared
        // list changes meanwhile.
        List<GraphNode> graphNodeSnapshot = new ArrayList<>(nodes);
        for (GraphNode graphNode : graphNodeSnapshot) {
            if (graphNode.getRegion().getId() == region.getId()) {
                nodesConsulted++;
                double currentDifference = MapUtil.differenceBetweenLatLng(where.getLatLng(), graphNode.getLatLng());
                // The threshold tracks the best difference seen so far, so acceptance depends on
                // iteration order: with differences 10 then 3, the first node is kept although 10
                // > 2.5 * 3.
                boolean differenceIsAcceptable = (bestFoundDifference == Double.MAX_VALUE)
                        || (currentDifference <= 2.5 * bestFoundDifference);
                boolean noBarrierInBetween = !bd.isAnyBarrierInBetween(graphNode.getLatLng(), where.getLatLng());
                if (differenceIsAcceptable && noBarrierInBetween) {
                    // The minimum only shrinks, tightening the 2.5 factor for later nodes but
                    // never removing earlier ones.
                    bestFoundDifference = Math.min(currentDifference, bestFoundDifference);
                    bestCandidates.add(graphNode);
                    nodeDistances.put(graphNode, graphNode.getLatLng().distanceTo(where.getLatLng()));
                }
            }
        }
        // Sorts ascending by metre distance; every candidate has an entry in nodeDistances, so the
        // lookup never returns null.
        Collections.sort(bestCandidates, new NodeDistanceComparator(this));

        Logger.Navigation.d("LineIntersector: found " + bestCandidates.size() + " closest nodes (" + nodesConsulted + " in region)");

        //if there are no candidates matching the location, return null
        if (bestCandidates.size() == 0) {
            Logger.Navigation.e("Could not find an intersection nor a close node. Something went wrong, maybe the path-set is incomplete?");
            return null;

            //if there are candidates, build the intersection from them
        } else {
            // Non-null whenever there is at least one candidate, since the first candidate always
            // yields at least a single-node fallback.
            return buildIntersection(region, where, bestCandidates);
        }
    }

    /**
     * Tries edges from each candidate to same-region neighbours that are still in the node list;
     * the first candidate without an edge hit gets a SingleNodeIntersection.
     */
    private Intersection buildIntersection(Region region, IndoorLocation where, List<GraphNode> bestCandidates) {
        /*
         * always prefer intersections of lines rather than points. Also, prefer those having very low distance to the location
         */
        Intersection bestIntersection = null;
        for (GraphNode candidate : bestCandidates) {
            // Present for every candidate, since bestCandidates and nodeDistances are filled
            // together.
            double candidateDistance = nodeDistances.get(candidate);
            double candidateDifference = where.getLatLng().differenceTo(candidate.getLatLng());

            //here's another loop that goes over all neighbors of the candidate
            for (GraphNode neighbor : candidate.getNeighbours()) {

                //if the current neighbor is in a different region, or it is not in the source list of nodes, just move on.
                if (neighbor.getRegion().getId() != candidate.getRegion().getId() || !nodes.contains(neighbor))
                    continue;

                //calculate the difference between the neighbor and the current location and move on
                //if it is higher than the threshold
                double neighborDifference = where.getLatLng().differenceTo(neighbor.getLatLng()) - candidate.getLatLng().differenceTo(neighbor.getLatLng());
                // Neighbour difference minus edge length; a neighbour well beyond the location
                // compared with the candidate is skipped.
                if (neighborDifference > 2.5 * candidateDifference)
                    continue;

                //calculate an estimated detour via the location and the neighbor.
                //move on if this is at least 1.5 times the distance of the candidate.
                double locationDistance = where.getLatLng().distanceTo(neighbor.getLatLng()) + candidateDistance
                        - candidate.getLatLng().distanceTo(neighbor.getLatLng());
                // Detour = location-to-neighbour + candidate distance - edge length. Example:
                // candidate 4, edge 10, neighbour 11 gives 5, below 6, so it is kept.
                if (locationDistance >= 1.5 * candidateDistance)
                    continue;

                Point candidate2D = candidate.getPoint();
                Point neighbor2D = neighbor.getPoint();
                Point interSectionPoint = MapUtil.getLineIntersectionPoint(where.getLatLng().getPoint2D(), candidate2D, neighbor2D);
                
                // The projection must fall within the edge and reach the location without crossing
                // a barrier.
                if (!MapUtil.isPointOnLine(interSectionPoint, candidate2D, neighbor2D)
                        || (getBarrierDetector(region).isAnyBarrierInBetween(MapUtil.convert2DToLatLng(interSectionPoint), where.getLatLng()))) {
                            interSectionPoint = null;
                }
                
                if (interSectionPoint == null) {
                    continue;
                }

                //here we have an intersection with an edge defined by two nodes. We can build an edge intersection now.
                double intersectionDistance = interSectionPoint.distanceTo(where.getLatLng().getPoint2D());
                // On an improvement the neighbour loop stops, so later neighbours of this
                // candidate are not tried.
                if (bestIntersection == null || intersectionDistance < bestIntersection.getIntersectionDistance()) {
                    bestIntersection = new EdgeIntersection(neighborDifference, intersectionDistance,
                            MapUtil.convert2DToLatLng(interSectionPoint), candidate, neighbor);
                    break;
                }
            }

            //prefer an EdgeIntersection if available, otherwise go with a SingleNodeIntersection
            if (bestIntersection == null) {
                // Only reached while no edge intersection exists, so an EdgeIntersection is never
                // replaced.
                bestIntersection = new SingleNodeIntersection(where.getLatLng().differenceTo(candidate.getLatLng()),
                        where.getLatLng().distanceTo(candidate.getLatLng()), candidate.getLatLng(), candidate);
            }

        }
        return bestIntersection;
    }

    /**
     * Detectors are cached per region for the lifetime of this finder; region barriers read later
     * are not seen.
     */
    private BarrierDetector getBarrierDetector(Region region) {
        BarrierDetector bd = barrierDetectors.get(region);
        if (bd == null) {
            bd = new BarrierDetector(new LinkedList<>(region.getBarriers()));
            barrierDetectors.put(region, bd);
        }
        return bd;
    }
}
