/*
 * Holds one instruction: a direction constant from the companion, a level-change or neighbour
 * type, a distance, and an optional turn point and next point, all filled in by
 * RouteSegmenter.directions.
 */
package com.brinovo.android.backspin.navigation.model.route

import com.brinovo.android.backspin.common.model.position.IndoorLocation

class NavigationDirectionInternal(
        var direction: String?,
        var levelChangeType: String?,
        var meters: Double,
        var turnPoint: IndoorLocation?,
        var nextPoint: IndoorLocation?) {

  companion object {
    val DESTINATION = "DESTINATION"
    val RIGHT= "RIGHT"
    val LEVEL_UP = "LEVEL_UP"
    val UNKNOWN = "UNKNOWN"
    val LEVEL_DOWN = "LEVEL_DOWN"
    val FORWARD = "FORWARD"
    val LEFT = "LEFT"
    val BEAR_LEFT = "BEAR_LEFT"
    val BEAR_RIGHT = "BEAR_RIGHT"
  }
}
