/*
 * Describes one leg of a route between two indoor locations, with its cost, heading and a type
 * string. The derived flags classify legs that change level.
 */
package com.brinovo.android.backspin.navigation.model.route

import com.brinovo.android.backspin.common.model.position.IndoorLocation

class NavigationStepInternal(val length: Double,
                     val estimatedTravelTimeMillis: Long,
                     val startWaypoint: IndoorLocation,
                     val destination: IndoorLocation,
                     val heading: Double,
                     val type: String?,
                     val isBarrierFree: Boolean,
                     val weight: Double) {

  val isLevelTransition: Boolean
    get() = startWaypoint.level != destination.level

  /**
   * The stairs, elevator and escalator flags each need both a level change and an exactly matching
   * type string.
   */
  val isStairs: Boolean
    get() = isLevelTransition && "stairs" == type

  val isElevator: Boolean
    get() = isLevelTransition && "elevator" == type

  val isEscalator: Boolean
    get() = isLevelTransition && "escalator" == type
}
