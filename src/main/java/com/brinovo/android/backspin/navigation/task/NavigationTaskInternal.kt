/*
 * Keeps an indoor walking route from the user's latest position through a list of destinations,
 * recalculating or trimming it as new positions arrive. The constructor loads the graph
 * asynchronously and fills any null thresholds from module config. Until that finishes,
 * `calculate` only stores its latest request. After that, `calculate` either snaps the position
 * onto the current route and cuts the node list at that point, or starts a `RouteCalculationTask`.
 * That task splices the start and destination points into the shared graph as temporary nodes and
 * plans one segment per remaining destination.
 */
package com.brinovo.android.backspin.navigation.task

import android.os.AsyncTask
import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.model.navigation.Region
import com.brinovo.android.backspin.common.model.position.IndoorLocation
import com.brinovo.android.backspin.common.utils.MapUtil
import com.brinovo.android.backspin.common.utils.collection.CollectionUtil
import com.brinovo.android.backspin.common.utils.collection.Finder
import com.brinovo.android.backspin.navigation.NavigationModule
import com.brinovo.android.backspin.navigation.arthas.ShortestPathFinder
import com.brinovo.android.backspin.navigation.routing.IntersectionFinder
import com.brinovo.android.backspin.navigation.routing.RoutePlanner
import com.brinovo.android.backspin.navigation.routing.RouteUtil
import com.brinovo.android.backspin.navigation.model.DestinationInternal
import com.brinovo.android.backspin.navigation.model.graph.Graph
import com.brinovo.android.backspin.navigation.model.graph.GraphEdge
import com.brinovo.android.backspin.navigation.model.graph.GraphNode
import com.brinovo.android.backspin.navigation.model.graph.ScopedGraph
import com.brinovo.android.backspin.navigation.model.intersection.EdgeIntersection
import com.brinovo.android.backspin.navigation.model.intersection.Intersection
import com.brinovo.android.backspin.navigation.model.intersection.SingleNodeIntersection
import com.brinovo.android.backspin.navigation.model.route.NavigationRouteInternal
import com.brinovo.android.backspin.navigation.model.route.NavigationStepInternal
import java.util.ArrayList
import java.util.HashMap

class NavigationTaskInternal(integer: Int?, destinations: List<DestinationInternal>,
                             private val finishedListener: NavigationFinishedListener?,
                             private val destinationReachedListener: DestinationReachedListenerInternal?,
                             private val positionSnappedListener: PositionSnappedListener?, private val isKeepDestinationOrder: Boolean,
                             private val isBarrierFree: Boolean,
                             private var optimizeRoute: Boolean?,
                             private var destinationReachedDistance: Double?,
                             private var distanceDifferenceForRouteUpdate: Double?,
                             private var distanceDifferenceForNewRoute: Double?) {

    /**
     * Ordered nodes of the current route, from the start or snapped point to the last destination;
     * `buildRoute` turns consecutive pairs into steps.
     */
    private var navigationNodes: MutableList<GraphNode>? = null
    private val destinations: List<DestinationInternal>
    private var regions: List<Region>? = null
    private var routeOptimizer: RouteUtil? = null
    private var intersectionFinder: IntersectionFinder? = null
    /**
     * Copy of `destinations` that shrinks as each destination is reached; its order may be
     * re-sorted per calculation.
     */
    private var remainingDestinations: MutableList<DestinationInternal>? = null
    /**
     * Only the most recent request made before the graph is ready is kept; earlier ones are
     * overwritten.
     */
    private var pendingLocation: IndoorLocation? = null
    private var pendingListener: RouteCalculationListenerInternal? = null
    private var graphReady = false
    private var routeTask: RouteCalculationTask? = null
    private var graph: Graph? = null
    private var router: RoutePlanner? = null
    private var currentRoute: NavigationRouteInternal? = null
    private var currentLocation: IndoorLocation? = null
    private var startLocation: IndoorLocation? = null
    /**
     * Intersection found for every spliced location (start and destinations), null when none was
     * found; created lazily by the first background run.
     */
    private var intersections: MutableMap<IndoorLocation, Intersection?>? = null
    /**
     * Maps a spliced location to its graph node: a new node for edge intersections, the existing
     * node for single-node ones, no entry when nothing was found.
     */
    private var nodesByLocation: MutableMap<IndoorLocation, GraphNode>? = null

    val navigationGraph: List<GraphNode>?
        get() = navigationNodes

    /**
     * The nullable thresholds and `optimizeRoute` stay null until `onGraphReady` fills them; code
     * that unwraps them with `!!` runs only after `graphReady` is true.
     */
    init {
        this.destinations = destinations

        // Graph loading runs off the calling thread; `isBarrierFree` selects which graph variant
        // the module returns.
        AsyncTask.execute {
            NavigationModule.getInstance().getGraph(object : NavigationModule.GraphCallback {
                override fun onGraphReady(scopedGraph: ScopedGraph) {
                    graph = scopedGraph.graph
                    regions = scopedGraph.graph.regions
                    routeOptimizer = RouteUtil()
                    intersectionFinder = IntersectionFinder(
                            regions!!, graph!!.nodes)
                    router = ShortestPathFinder()
                    remainingDestinations = ArrayList(this@NavigationTaskInternal.destinations)
                    // A value passed to the constructor wins; module config is only a fallback for
                    // null.
                    if (this@NavigationTaskInternal.destinationReachedDistance == null) {
                        this@NavigationTaskInternal.destinationReachedDistance = NavigationModule.getInstance().config.getDestinationReachedDistanceMeters()
                    }
                    if (this@NavigationTaskInternal.distanceDifferenceForRouteUpdate == null) {
                        this@NavigationTaskInternal.distanceDifferenceForRouteUpdate = NavigationModule.getInstance().config.getDistanceDifferenceForRouteUpdateMeters()
                    }
                    if (this@NavigationTaskInternal.distanceDifferenceForNewRoute == null) {
                        this@NavigationTaskInternal.distanceDifferenceForNewRoute = NavigationModule.getInstance().config.getDistanceDifferenceForNewRouteCalculationMeters()
                    }
                    if (this@NavigationTaskInternal.optimizeRoute == null) {
                        this@NavigationTaskInternal.optimizeRoute = NavigationModule.getInstance().config.isOptimizingRoute()
                    }
                    // Set before replaying the pending request so that `calculate` doesn't queue
                    // it again.
                    graphReady = true
                    if (pendingLocation != null && pendingListener != null) {
                        calculate(pendingLocation!!, pendingListener!!)
                        pendingLocation = null
                        pendingListener = null
                    }
                }
            }, isBarrierFree)
        }
    }

    /**
     * Requests a route for `location`; the result or failure arrives through `listener`, either
     * synchronously on the background thread or later from the task.
     */
    fun calculate(location: IndoorLocation, listener: RouteCalculationListenerInternal) {
        if (!graphReady) {
            pendingLocation = location
            pendingListener = listener
            return
        }
        // Cancelling first means an interrupted calculation always forces a fresh pass below, even
        // if the position barely moved.
        val cancelled = cancel()
        AsyncTask.execute {
            synchronized(this@NavigationTaskInternal) {
            // If no running calculation was cancelled and the new position is less than the configured distance away from the previous one, no need to calculate
            if (!cancelled && (currentLocation != null && currentRoute != null && currentLocation!!.getDistanceTo(location) < distanceDifferenceForRouteUpdate!!)) {
                return@execute
            }
            currentLocation = location
            // Snapping is done against the current route's nodes only, not the whole graph, via
            // `intersect`.
            val intersection = if (currentRoute != null) intersect(currentLocation!!) else null

            //if we have a current route and an intersection and the distance is still ok => use the existing graph, otherwise start a new calculation
            val distance = if (intersection == null) 0.0 else intersection.intersectionLatLng.distanceTo(currentLocation!!.latLng)
            // Reuse the current route only when the snapped point lies within
            // `distanceDifferenceForNewRoute` of the real position; for example, with a limit of 5
            // and a snap 6 m away, a full recalculation starts instead.
            if (currentRoute != null && intersection != null && !(distance > distanceDifferenceForNewRoute!!)) {
                val intersectionNode = when (intersection) {
                    is SingleNodeIntersection -> intersection.node
                    else -> {
                        val edgeIntersection = intersection as EdgeIntersection
                        // For an edge hit, a temporary node at the projected point links both
                        // enclosing nodes and is inserted into the route list, so the list can be
                        // cut exactly there.
                        GraphNode(intersection.intersectionLatLng.latitude, intersection.intersectionLatLng.longitude, edgeIntersection.enclosingNodeOne.region)
                                .apply {
                                    neighbours.add(edgeIntersection.enclosingNodeOne)
                                    neighbours.add(edgeIntersection.enclosingNodeTwo)
                                    val p1Index = navigationNodes!!.indexOf(edgeIntersection.enclosingNodeOne)
                                    val p2Index = navigationNodes!!.indexOf(edgeIntersection.enclosingNodeTwo)
                                    // Both enclosing nodes must be on the current route list;
                                    // otherwise the route can't be cut at this point and an Error
                                    // is thrown.
                                    if (p1Index == -1 || p2Index == -1) {
                                        throw Error("intersection nodes not on navigation graph")
                                    } else {
                                        // Inserted just after whichever enclosing node comes
                                        // first: with them at indices 3 and 4, the new node lands
                                        // at index 4.
                                        navigationNodes!!.add(Math.min(p1Index, p2Index) + 1, this)
                                    }
                                }

                    }
                }
                // Drops every node already passed; in the example above, the list now begins with
                // the inserted node at old index 4.
                navigationNodes = navigationNodes!!.subList(navigationNodes!!.indexOf(intersectionNode), navigationNodes!!.size)
                val route = buildRoute(navigationNodes!!)
                if (positionSnappedListener != null) {
                    positionSnappedListener.onPositionSnapped(IndoorLocation(intersection.intersectionLatLng, currentLocation!!.getLevel()))
                }

                // Must run before `checkNavigationFinished` so that reaching the last destination
                // empties `remainingDestinations` first.
                checkDestinationReached(route)

                // An empty route (no steps) is not reported, and `currentRoute` keeps its previous
                // value.
                if (!checkNavigationFinished() && route.steps.size > 0) {
                    currentRoute = route
                    listener.onRouteCalculated(route)
                }

            } else {

                // Calculate new route
                val task = RouteCalculationTask(location, listener)
                routeTask = task
                task.execute()
                Logger.Navigation.i("NavigationTaskInternal calculation started")
            }
            }
        }
    }

    /**
     * Returns true only if a task was running and `AsyncTask.cancel` accepted the cancellation;
     * false when there is no task or it was already cancelled.
     */
    fun cancel(): Boolean {
        return if (routeTask != null && !routeTask!!.isCancelled) {
            routeTask!!.cancel(true)
        } else {
            false
        }
    }

    /**
     * Builds a fresh finder over the current route nodes, so the result snaps onto the route
     * rather than onto the full graph held by `intersectionFinder`.
     */
    fun intersect(location: IndoorLocation): Intersection? {
        return IntersectionFinder(regions!!, navigationNodes!!).findIntersection(location)
    }

    /**
     * Throws when no intersection is found, because of the `!!`.
     */
    fun snap(location: IndoorLocation): IndoorLocation {
        return IndoorLocation(intersect(location)!!.intersectionLatLng, location.getLevel())
    }

    /**
     * Only the first remaining destination is tested; later ones can be reached only on later
     * calls.
     */
    private fun checkDestinationReached(route: NavigationRouteInternal) {
        // Does nothing when no destinations remain.
        val targetDestination = remainingDestinations!!.firstOrNull() ?: return
        var subRoute: NavigationRouteInternal? = null
        // Tries the destination's locations in order and uses the first one for which the route
        // yields a sub-route; locations with no graph node are skipped.
        for (destinationNode in destinationNodes(targetDestination)) {
            if (destinationNode == null) continue
            subRoute = route.getSubRoute(IndoorLocation(destinationNode.latLng, destinationNode.level.levelNumber))
            if (subRoute != null) {
                break
            }
        }
        // The destination counts as reached when the remaining length to it is within
        // `destinationReachedDistance`, or when no sub-route to any of its nodes exists. Its
        // temporary graph nodes are then released and the listener is told.
        if (subRoute == null || subRoute.totalLength <= destinationReachedDistance!!) {
            remainingDestinations!!.remove(targetDestination)
            releaseDestination(targetDestination)
            destinationReachedListener?.onDestinationReached(targetDestination)
        }
    }

    private fun checkNavigationFinished(): Boolean {
        // Without a finishedListener this returns false, so routes are still reported once every
        // destination has been reached.
        if (finishedListener != null && remainingDestinations!!.size == 0) {
            finishedListener.onNavigationFinished()
            return true
        }
        return false
    }

    /**
     * Produces one step per consecutive node pair, so n nodes give n-1 steps, and a single node
     * gives an empty route.
     */
    private fun buildRoute(nodes: List<GraphNode>): NavigationRouteInternal {
        val steps = mutableListOf<NavigationStepInternal>()
        var previous: GraphNode? = null
        for (node in nodes) {
            if (previous != null) {
                var edge = graph!!.getEdgeBetweenNodes(previous, node)
                // Pairs that the graph has no edge for (such as a node inserted by `calculate`)
                // get a straight-line edge whose distance is the point-to-point distance.
                if (edge == null) {
                    val distance = previous.latLng.distanceTo(node.latLng)
                    edge = GraphEdge(previous, node, distance)
                }
                // Time is the weighted distance divided by 0.0011111 and rounded: a weighted
                // distance of 10 gives about 9000.
                val time = Math.round(edge.weightedDistance / 0.0011111)
                val fromLocation = IndoorLocation(previous.latLng, previous.level.levelNumber)
                val untilLocation = IndoorLocation(node.latLng, node.level.levelNumber)
                val dist = edge.distance
                // Initial bearing from fromLocation to untilLocation, in degrees
                val lat1 = Math.toRadians(fromLocation.latitude)
                val long1 = Math.toRadians(fromLocation.longitude)
                val lat2 = Math.toRadians(untilLocation.latitude)
                val long2 = Math.toRadians(untilLocation.longitude)
                val dLon = long2 - long1
                var bearing = Math.atan2(Math.sin(dLon) * Math.cos(lat2),
                        Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                                * Math.cos(lat2) * Math.cos(dLon))
                // `atan2` returns values in (-π, π]; adding 2π maps them into [0, 2π). For
                // example, -π/2 becomes 3π/2, which is 270 degrees, and due east stays near 90
                // degrees.
                if (bearing < 0) {
                    bearing += 2 * Math.PI
                }
                bearing = Math.toDegrees(bearing)
                val type = edge.type
                val weight = edge.weight
                steps.add(NavigationStepInternal(dist, time, fromLocation, untilLocation, bearing, type, true, weight))
            }
            previous = node
        }
        return NavigationRouteInternal(steps)
    }

    /**
     * Keeps one entry per destination location in the same order, with null where the location has
     * no spliced node.
     */
    private fun destinationNodes(destination: DestinationInternal): List<GraphNode?> {
        val nodes = mutableListOf<GraphNode?>()
        for (location in destination.indoorLocations) {
            nodes.add(nodesByLocation!![location])
        }
        return nodes
    }

    /**
     * Splices each location of the destination into the graph; the returned list is not used by
     * the callers shown.
     */
    private fun findIntersections(destination: DestinationInternal): List<Intersection?> {
        val intersections = mutableListOf<Intersection?>()
        for (location in destination.indoorLocations) {
            intersections.add(addLocation(location))
        }
        return intersections
    }

    /**
     * Records the intersection even when it is null, so `releaseLocation` can later find the entry
     * and remove it.
     */
    private fun addLocation(location: IndoorLocation): Intersection? {
        val intersection = intersectionFinder!!.findIntersection(location)
        intersections!![location] = intersection
        // An edge hit gets a new node at the projected point, joined in both directions to the two
        // enclosing nodes. `createEdge` also registers each of the four new edges in
        // `graph.edges`.
        if (intersection is EdgeIntersection) {
            val node = GraphNode(intersection.intersectionLatLng.latitude, intersection.intersectionLatLng.longitude, intersection.enclosingNodeOne.region)
            node.neighbours.add(intersection.enclosingNodeOne)
            node.neighbours.add(intersection.enclosingNodeTwo)
            intersection.enclosingNodeOne.neighbours.add(node)
            intersection.enclosingNodeTwo.neighbours.add(node)
            intersection.enclosingNodeTwo.edgesToNeighbours.add(createEdge(intersection.enclosingNodeTwo, node))
            intersection.enclosingNodeOne.edgesToNeighbours.add(createEdge(intersection.enclosingNodeOne, node))
            node.edgesToNeighbours.add(createEdge(node, intersection.enclosingNodeOne))
            node.edgesToNeighbours.add(createEdge(node, intersection.enclosingNodeTwo))
            graph!!.nodes.add(node)
            nodesByLocation!![location] = node
        } else if (intersection is SingleNodeIntersection) {
            nodesByLocation!![location] = intersection.node
        }
        return intersection
    }

    private fun releaseDestination(destination: DestinationInternal) {
        for (location in destination.indoorLocations) {
            releaseLocation(location)
        }
    }

    /**
     * Undoes `addLocation`; only edge-intersection nodes are removed from the graph, since
     * single-node hits reuse existing graph nodes.
     */
    private fun releaseLocation(location: IndoorLocation) {
        val intersection = intersections!![location]
        intersections!!.remove(location)
        if (intersection is EdgeIntersection) {
            val node = nodesByLocation!![location]!!
            // Each neighbour loses its link to the node and the first of its edges that points at
            // the node.
            for (neighbour in node.neighbours) {
                neighbour.neighbours.remove(node)
                neighbour.edgesToNeighbours.remove(CollectionUtil.find(neighbour.edgesToNeighbours, object : Finder<GraphEdge> {
                    override fun match(o: GraphEdge): Boolean {
                        return (o as GraphEdge).getDestination() == node
                    }
                }))
            }
            // Iterates a copy so that removing from `graph.edges` inside the loop doesn't disturb
            // iteration; this drops every edge touching the node in either direction.
            for (edge in ArrayList(graph!!.edges)) {
                if (edge.start == node || edge.destination == node) {
                    graph!!.edges.remove(edge)
                }
            }
            graph!!.nodes.remove(node)
        }
        nodesByLocation!!.remove(location)
    }

    /**
     * The background step mutates the shared graph and maps outside the instance lock; the result
     * handling in `onPostExecute` and `onCancelled` runs under it.
     */
    private inner class RouteCalculationTask constructor(private val location: IndoorLocation, private val listener: RouteCalculationListenerInternal) : AsyncTask<Any, Any, Any?>() {

        /**
         * With `AsyncTask`, this runs only for tasks that were not cancelled; a null result means
         * the start couldn't be placed on the graph or some segment had no path.
         */
        override fun onPostExecute(result: Any?) {
            synchronized(this@NavigationTaskInternal) {
            val route = result as NavigationRouteInternal?
            if (route != null) {
                Logger.Navigation.i("NavigationTaskInternal calculation finished")
                // The snapped position is computed against the new route's nodes, which
                // `doInBackground` has just stored in `navigationNodes`.
                if (positionSnappedListener != null && location != null) {
                    positionSnappedListener.onPositionSnapped(snap(location))
                }
                checkDestinationReached(route)
                if (checkNavigationFinished()) {
                    return
                }
                if (route.steps.size > 0) {
                    currentRoute = route
                    listener.onRouteCalculated(route)
                }
            } else {
                Logger.Navigation.w(
                        "NavigationTaskInternal could not calculate a route" + (if (isBarrierFree)
                            " - Maybe no barrier free round possible?"
                        else
                            ""))
                // Clearing the route makes the next `calculate` start a fresh calculation instead
                // of trying to snap.
                currentRoute = null
                listener.onRouteNotFound()
            }
            routeTask = null
            }
        }

        /**
         * Clears `currentRoute` so the next `calculate` recalculates; `routeTask` is only cleared
         * if a newer task hasn't already replaced this one.
         */
        override fun onCancelled() {
            Logger.Navigation.i("NavigationTaskInternal calculation cancelled")
            synchronized(this@NavigationTaskInternal) {
            currentRoute = null
            if (routeTask === this) routeTask = null
            }
        }

        override fun doInBackground(vararg obj: Any): NavigationRouteInternal? {
            // The first run splices every destination into the graph once; later runs reuse those
            // nodes and only swap the start.
            if (intersections == null) {
                intersections = HashMap()
                nodesByLocation = HashMap()
                for (destination in destinations) {
                    findIntersections(destination)
                }
            }
            // The previous start's temporary node is removed before the new start is spliced, so
            // only one start node exists at a time.
            if (startLocation != null) {
                releaseLocation(startLocation!!)
            }
            startLocation = location
            addLocation(location)
            // Start and destination lying on the same edge get linked directly
            for (destination in destinations) {
                val destinationLocations = destination.indoorLocations
                for (destinationLocation in destinationLocations) {
                    val startIntersection = intersections!![location]
                    val destinationIntersection = intersections!![destinationLocation]
                    if (startIntersection is EdgeIntersection && destinationIntersection is EdgeIntersection) {
                        if (startIntersection.enclosingNodeOne == destinationIntersection.enclosingNodeOne && startIntersection.enclosingNodeTwo == destinationIntersection.enclosingNodeTwo || startIntersection.enclosingNodeOne == destinationIntersection.enclosingNodeTwo && startIntersection.enclosingNodeTwo == destinationIntersection.enclosingNodeOne) {
                            // Both nodes exist because `addLocation` always maps a node for an
                            // edge intersection. Example: start and destination both projected
                            // onto edge A–B get a direct one-way edge, so the route need not
                            // detour via A or B.
                            val node1 = nodesByLocation!![location]!!
                            val node2 = nodesByLocation!![destinationLocation]!!
                            node1.neighbours.add(node2)
                            val edge = GraphEdge(node1, node2, MapUtil.distanceBetweenLatLng(node1.latLng, node2.latLng))
                            node1.edgesToNeighbours.add(edge)
                            graph!!.edges.add(edge)
                        }
                    }
                }
            }
            // The order of the remaining destinations is recomputed from the current location on
            // each pass; with isKeepDestinationOrder the list stays in constructor order.
            if (!isKeepDestinationOrder) {
                remainingDestinations = RouteUtil.sortByDistance(location, remainingDestinations!!)
            }
            navigationNodes = mutableListOf()
            // If the start found no intersection, there is no node and the task yields null, which
            // is reported as route not found.
            var currentNode = nodesByLocation!![location]
            if (currentNode == null) return null
            navigationNodes!!.add(currentNode)
            for (destination in remainingDestinations!!) {
                if (isCancelled) {
                    return null
                }
                val nodes = destinationNodes(destination)
                // Standing on a destination node yields a single zero-length step right away,
                // skipping planning for that destination and any later ones.
                if (nodes.contains(currentNode)) {
                    Logger.Navigation.d("StartNode equals DestinationNode, returning NavigationRouteInternal with a single NavigationStepInternal")
                    val startLocation = IndoorLocation(currentNode!!.latLng, currentNode!!.level.levelNumber)
                    return NavigationRouteInternal(mutableListOf(
                            NavigationStepInternal(0.0, 0, startLocation, startLocation, 0.0, null, true, 1.0)))
                }
                // Plans from the current node to whichever of the destination's nodes the planner
                // picks; the segment's last node becomes the start of the next segment.
                val routeSegmentNodes = router!!.plan(graph!!, currentNode, *CollectionUtil.toArray(GraphNode::class.java, nodes))
                if (routeSegmentNodes != null) {
                    navigationNodes!!.addAll(routeSegmentNodes)
                    currentNode = navigationNodes!![navigationNodes!!.size - 1]
                } else {
                    return null
                }
            }
            if (optimizeRoute!!) {
                // `optimizeRoute` was filled from config in `onGraphReady` if the constructor
                // passed null.
                navigationNodes = RouteUtil.pruneRoute(navigationNodes!!)
            }
            return buildRoute(navigationNodes!!)
        }
    }

    /**
     * Every edge created here is also added to `graph.edges`, which is where `releaseLocation`
     * later looks when removing edges.
     */
    private fun createEdge(node1: GraphNode, node2: GraphNode): GraphEdge {
        val edge = GraphEdge(node1, node2, MapUtil.distanceBetweenLatLng(node1.latLng, node2.latLng))
        graph!!.edges.add(edge)
        return edge
    }
}
