package com.brinovo.android.backspin.navigation.routing;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.navigation.BarrierDetector;
import com.brinovo.android.backspin.navigation.model.DestinationInternal;
import com.brinovo.android.backspin.navigation.model.graph.GraphNode;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class RouteUtil {

    /**
     * Returns a sorted copy; the input list is left unchanged.
     */
    public static List<DestinationInternal> sortByDistance(IndoorLocation il, List<DestinationInternal> destinations) {
        List<DestinationInternal> result = new LinkedList<>(destinations);
        Collections.sort(result, new DestinationDistanceComparator(il));
        return result;
    }

    /**
     * Walks the route from its end and drops a middle node when the path turns by at least 20
     * degrees within 20 metres in one region with no barrier in between. Neighbour lists of the
     * kept nodes are overwritten.
     */
    public static List<GraphNode> pruneRoute(List<GraphNode> nodes) {
        List<GraphNode> result = new LinkedList<>();
        for (int i = nodes.size() - 1; i >= 0; i--) {
            GraphNode currentNode = nodes.get(i);
            // The first two nodes seen (the route's last two) are always kept.
            if (result.size() < 2) {
                result.add(currentNode);
            } else {

                GraphNode previousNode = result.get(result.size() - 1);
                GraphNode loopNode = result.get(result.size() - 2);
                boolean sameRegion = currentNode.getRegion().getId() == loopNode.getRegion().getId();
                // Checked only for same-region pairs; cross-region pairs are never pruned.
                boolean minDistance = sameRegion && currentNode.getLatLng().distanceTo(loopNode.getLatLng()) <= 20;

                //if one of the nodes is in a different region than the loop, just add and move on
                if (!sameRegion) {
                    result.add(currentNode);
                }

                //if the location of the current node is far away from the loop, just add and move on
                else if (!minDistance) {
                    result.add(currentNode);
                }

                else {
                    double bearing1 = bearing(currentNode.getLatLng(), previousNode.getLatLng());
                    double bearing2 = bearing(previousNode.getLatLng(), loopNode.getLatLng());

                    // Difference of bearings in radians, adjusted below so the angle compared is
                    // at most 180 degrees.
                    float diff = (float) (bearing2 - bearing1);
                    float diffx = Math.abs(diff);
                    if (bearing1 > bearing2) {
                        diff += (float) (2.0 * Math.PI);
                    }
                    double angle = Math.toDegrees(diff);
                    if (angle > 180.0) {
                        angle = 360.0 - angle;
                    }

                    //if the angle is at least 20 degrees, the previous node may be discarded
                    if (angle >= 20.0) {

                        //if this is the case, check if there is any barrier between both and if so, just add and move on.
                        BarrierDetector bd = new BarrierDetector(new LinkedList<>(currentNode.getRegion().getBarriers()));
                        if (bd.isAnyBarrierInBetween(currentNode.getLatLng(), loopNode.getLatLng())) {
                            result.add(currentNode);
                        }
                        
                        //here we know we should discard the previous node
                        else {
                            // The last result element is replaced, so the next step compares
                            // against the new node.
                            result.remove(previousNode);
                            result.add(currentNode);
                        }
                    }

                    else {
                        result.add(currentNode);
                    }
                }
            }
        }
        
        // The result was built backwards; reversing restores start-to-end order.
        Collections.reverse(result);

        //clear the neighbours of every node
        for (GraphNode gn : result) {
            // Clears the node objects' shared neighbour lists, which also affects any graph that
            // still holds them.
            gn.getNeighbours().clear();
        }
        
        //re-add plain neighbors
        for (int i = 0; i < result.size(); i++) {
            if (i > 0) {
                result.get(i).getNeighbours().add(result.get(i - 1));
            }
            if (i < result.size() - 1) {
                result.get(i).getNeighbours().add(result.get(i + 1));
            }
        }
        return result;
    }

    /**
     * Initial great-circle bearing from point1 to point2 in radians, normalised to [0, 2π).
     */
    private static float bearing(LatLng point1, LatLng point2) {
        double lat1 = Math.toRadians(point1.getLatitude());
        double long1 = Math.toRadians(point1.getLongitude());
        double lat2 = Math.toRadians(point2.getLatitude());
        double long2 = Math.toRadians(point2.getLongitude());
        double deltaLong = long2 - long1;
        double a = Math.sin(deltaLong) * Math.cos(lat2);
        double b = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(deltaLong);
        float bearing = (float) Math.atan2(a, b);
        if (bearing < 0)
            bearing += 2.0 * Math.PI;
        return bearing;
    }
}
