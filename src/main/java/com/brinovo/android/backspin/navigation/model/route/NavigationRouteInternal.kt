/*
 * Wraps an ordered list of route steps and derives totals, waypoints, prefix routes and directions
 * from it. Each value is recomputed on every access; nothing is cached.
 */
package com.brinovo.android.backspin.navigation.model.route

import com.brinovo.android.backspin.common.model.position.IndoorLocation
import com.brinovo.android.backspin.navigation.arthas.RouteSegmenter
import com.brinovo.android.backspin.navigation.model.DestinationInternal

import java.util.LinkedList

open class NavigationRouteInternal(val steps: List<NavigationStepInternal>) {

  val totalLength: Double
    get() {
      var length = 0.0

      for (step in steps) {
        length += step.length
      }

      return length
    }

  val estimatedTravelTimeMillis: Long
    get() {
      var time = 0L

      for (step in steps) {
        time += step.estimatedTravelTimeMillis
      }

      return time
    }

  /**
   * n steps give n+1 waypoints: the start point of each step plus the last destination. No steps
   * give an empty list.
   */
  val waypoints: List<IndoorLocation>
    get() {
      val list = LinkedList<IndoorLocation>()

      if (steps.size == 0) {
        return list
      }

      for (step in steps) {
        list.add(step.startWaypoint)
      }

      list.add(steps[steps.size - 1].destination)
      return list
    }

  /**
   * Returns the steps up to and including the first one that ends at location, or null if none
   * does.
   */
  fun getSubRoute(location: IndoorLocation): NavigationRouteInternal? {
    val usedSteps = LinkedList<NavigationStepInternal>()

    for (nextStep in steps) {
      usedSteps.add(nextStep)
      if (nextStep.destination == location) {
        return NavigationRouteInternal(usedSteps)
      }
    }
    return null
  }

  /**
   * Uses the same prefix rule, but matches any of the destination's locations.
   */
  fun getSubRoute(destination: DestinationInternal): NavigationRouteInternal? {
    val usedSteps = LinkedList<NavigationStepInternal>()

    for (nextStep in steps) {
      usedSteps.add(nextStep)
      if (destination.indoorLocations.contains(nextStep.destination)) {
        return NavigationRouteInternal(usedSteps)
      }
    }
    return null
  }

  /**
   * Each segment is paired with the one after it. The last segment gets null, so the directions
   * always end with DESTINATION.
   */
  val directions: List<NavigationDirectionInternal>
    get() {
      if (steps.isEmpty()) {
        return ArrayList()
      }

      val result = ArrayList<NavigationDirectionInternal>()
      val segments = RouteSegmenter.segments(this.steps)
      var i = 0
      while (i < segments.size) {
        val current = segments[i]
        i++
        result.addAll(RouteSegmenter.directions(current, if (i < segments.size) segments[i] else null))
      }
      return result
    }
}
