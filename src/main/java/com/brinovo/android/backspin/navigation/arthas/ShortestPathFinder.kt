/*
 * Finds the cheapest path from a start node to the nearest of several targets by relaxing edges in
 * rounds. plan resets the instance fields and then calls expand until the frontier is empty. Each
 * round follows the edges out of the nodes whose best path improved in the previous round. Because
 * these fields are shared, calls on one instance must not overlap.
 */
package com.brinovo.android.backspin.navigation.arthas

import com.brinovo.android.backspin.navigation.model.graph.Graph
import com.brinovo.android.backspin.navigation.model.graph.GraphNode
import com.brinovo.android.backspin.navigation.routing.RoutePlanner

import java.util.Arrays
import java.util.LinkedList

class ShortestPathFinder : RoutePlanner {

  override fun plan(
          graph: Graph,
          start: GraphNode,
          vararg targets: GraphNode
  ): List<GraphNode>? {
    this.targets = LinkedList(Arrays.asList(*targets))
    this.frontier = LinkedList()
    this.frontier.add(start)

    graph.edges
    this.bestPath = null
    this.bestPaths = HashMap<GraphNode, Path>()
    this.bestPaths[start] = Path(start)

    while (!this.frontier.isEmpty()) {
      this.expand()
    }

    if (this.bestPath == null) {
      return null
    }

    // The start node is dropped, so the result lists only the nodes after it. The returned list is
    // the stored path's own list.
    this.bestPath!!.nodes().removeAt(0)
    return this.bestPath!!.nodes()
  }

  private lateinit var targets: List<GraphNode>
  private lateinit var frontier: MutableList<GraphNode>
  private var bestPath: Path? = null
  private lateinit var bestPaths: HashMap<GraphNode, Path>

  private fun expand() {
    val newFrontier = ArrayList<GraphNode>()
    for (node in this.frontier) {
      // Targets are never expanded, so paths do not run through them. A start node that is itself
      // a target therefore makes plan return null.
      if (this.isTarget(node)) {
        continue
      }

      for (edge in node.edgesToNeighbours) {
        val end = edge.destination
        val newPath = Path(this.bestPaths[node]!!, end, edge.weightedDistance)

        val oldPath = this.bestPaths[end]
        // Only a strictly shorter path replaces a stored one, which lets the rounds stop once
        // nothing improves.
        if (oldPath != null && !(newPath.distance() < oldPath.distance())) {
          continue
        }

        if (!newFrontier.contains(end)) {
          newFrontier.add(end)
        }

        this.bestPaths[end] = newPath

        if (this.isTarget(end) &&
                (bestPath == null || newPath.distance() < bestPath!!.distance())) {
          bestPath = newPath
        }
      }
    }

    this.frontier = newFrontier
  }

  private fun isTarget(node: GraphNode): Boolean {
    return this.targets.contains(node)
  }

  inner class Path {
    private val pathNodes: ArrayList<GraphNode>
    private val totalDistance: Double

    constructor(start: GraphNode) {
      this.pathNodes = ArrayList<GraphNode>()
      this.pathNodes.add(start)
      this.totalDistance = 0.0
    }

    constructor(path: Path, newNode: GraphNode, distance: Double) {
      // Copies the node list, so extending one path never changes its parent.
      this.pathNodes = ArrayList(path.pathNodes)
      this.pathNodes.add(newNode)
      this.totalDistance = path.totalDistance + distance
    }

    fun nodes(): ArrayList<GraphNode> {
      return this.pathNodes
    }

    fun distance(): Double {
      return this.totalDistance
    }
  }

  companion object {
    // Signed difference between two bearings in degrees, wrapped into the range (-180, 180]
    fun angleDiff(frm: Double, to: Double): Double {
      // Example: 350 to 10 gives -20, 10 to 350 gives 20, and 0 to 180 gives 180.
      val diff = frm - to
      val abs = Math.abs(diff)

      return if (abs > 180 && frm > to) {
        abs - 360
      } else if (abs > 180) {
        360 - abs
      } else if (abs == 180.0) {
        abs
      } else {
        diff
      }
    }
  }
}
