/*
 * Turns a list of route steps into straight segments, and then into turn-by-turn directions.
 * segments repeatedly calls extendLongestStraightSegment and starts each new run at the step that
 * broke the previous one. directions compares a segment with the one after it: no successor gives
 * DESTINATION, a level change gives one level instruction, and otherwise an optional FORWARD comes
 * before a turn chosen from the bearing difference.
 */
package com.brinovo.android.backspin.navigation.arthas

import com.brinovo.android.backspin.common.model.position.IndoorLocation
import com.brinovo.android.backspin.navigation.model.route.NavigationDirectionInternal
import com.brinovo.android.backspin.navigation.model.route.NavigationStepInternal

object RouteSegmenter {
  /**
   * Segments cover the steps without gaps, because each one starts at the previous scan's
   * nextStartIndex. Example on one level, with headings 0, 10 and 90 and lengths 3, 5 and 2: the
   * first scan stops at step 2 and gives bearing 0, distance 8, steps 0..1 and next step 2. The
   * second scan gives bearing 90, distance 2 and no next step.
   */
  fun segments(steps: List<NavigationStepInternal>): List<RouteSegment> {
    val result = ArrayList<RouteSegment>()

    var i = 0
    while (i < steps.size) {
      // With force set, a bend ends the segment even when the run so far is 4 or less.
      val scan = extendLongestStraightSegment(steps, i, true)
      val segmentBearing = scan.referenceBearing
      val segmentDistance = scan.segmentDistance
      if (segmentBearing == null || segmentDistance == null) {
        break
      }

      val nextStep = if (scan.nextStartIndex < steps.size) steps[scan.nextStartIndex] else null
      val intermediateSteps = steps.subList(i, scan.nextStartIndex)
      result.add(
              RouteSegment(
                      segmentBearing,
                      segmentDistance,
                      intermediateSteps,
                      nextStep,
                      scan.levelChangeDirection,
                      scan.neighbourType
              )
      )
      i = scan.nextStartIndex
    }

    return result
  }

  fun directions(
          current: RouteSegment,
          next: RouteSegment?
  ): List<NavigationDirectionInternal> {
    if (next == null) {
      return arrayListOf(
              NavigationDirectionInternal(
                      NavigationDirectionInternal.DESTINATION,
                      "",
                      current.segmentDistance,
                      null,
                      null
              )
      )
    }

    val nextStep: NavigationStepInternal = (current.nextStep ?: current.intermediateSteps.last())
    // A level change replaces any turn, so only one instruction is returned. It points from the
    // start to the end of the step that changes level.
    if (current.levelChangeDirection != NavigationDirectionInternal.UNKNOWN) {
      return arrayListOf(
              NavigationDirectionInternal(
                      current.levelChangeDirection,
                      if (current.neighbourType != null) current.neighbourType else "",
                      current.segmentDistance,
                      nextStep.startWaypoint,
                      nextStep.destination
              )
      )
    }

    val result = ArrayList<NavigationDirectionInternal>()
    // A run longer than 11 first gets a FORWARD instruction for its own distance. The turn after
    // it then carries the next segment's distance instead.
    val longSegment = current.segmentDistance > 11
    if (longSegment) {
      var metersSkipped = 0.0
      var intermediateStepsSkipped = 0
      for (step in current.intermediateSteps) {
        if (intermediateStepsSkipped == current.intermediateSteps.size - 1 || metersSkipped > 4) {
          break
        }
        metersSkipped += step.length
        intermediateStepsSkipped++
      }

      val forwardNextStep = current.nextStep

      result.add(NavigationDirectionInternal(
              NavigationDirectionInternal.FORWARD,
              current.neighbourType,
              current.segmentDistance,
              if(forwardNextStep != null) forwardNextStep.startWaypoint else null,
              null))
    }

    // angleDiff(current, next) is negative when the next bearing is larger, and a negative value
    // maps to right. For example, 0 then 90 gives -90, which is beyond 60, so RIGHT. 0 then 30
    // gives -30, so BEAR_RIGHT.
    val bearingDiff = ShortestPathFinder.angleDiff(current.referenceBearing, next.referenceBearing)
    val nextDirection: String
    nextDirection = if (Math.abs(bearingDiff) > 60) {
      if (bearingDiff < 0) {
        NavigationDirectionInternal.RIGHT
      } else {
        NavigationDirectionInternal.LEFT
      }
    } else {
      if (bearingDiff < 0) {
        NavigationDirectionInternal.BEAR_RIGHT
      } else {
        NavigationDirectionInternal.BEAR_LEFT
      }
    }

    result.add(NavigationDirectionInternal(
            nextDirection,
            current.neighbourType,
            if (longSegment) next.segmentDistance else current.segmentDistance,
            IndoorLocation(nextStep.startWaypoint.latLng, nextStep.startWaypoint.level),
            IndoorLocation(nextStep.destination.latLng, nextStep.destination.level)))
    return result
  }

  // Collects consecutive steps on the same level whose heading stays within 15 degrees of the first one
  private fun extendLongestStraightSegment(
          steps: List<NavigationStepInternal>,
          startIndex: Int,
          force: Boolean = false
  ): SegmentScan {
    if (startIndex >= steps.size) {
      return SegmentScan(null, null, startIndex, NavigationDirectionInternal.UNKNOWN, null)
    }

    val segmentLevel = steps[startIndex].destination.level
    var segmentDistance = 0.0
    var segmentBearing: Double? = null
    var i = startIndex
    while (i < steps.size) {
      val step = steps[i]
      // A step's length is added before the step is tested, so the length of a breaking step is
      // taken back out of the returned distance.
      segmentDistance += step.length

      if (segmentBearing == null) {
        segmentBearing = step.heading
      } else {
        if (step.destination.level != segmentLevel ||
                Math.abs(ShortestPathFinder.angleDiff(segmentBearing, step.heading)) > 15.0) {
          // Without force, a bent run of 4 or less is rejected with a null distance and its own
          // start index.
          if (force || segmentDistance > 4) {
            val goingUpwards = segmentLevel < step.destination.level
            val levelChangeDirection = if (step.destination.level != segmentLevel)
              (if (goingUpwards) NavigationDirectionInternal.LEVEL_UP else NavigationDirectionInternal.LEVEL_DOWN)
            else
              NavigationDirectionInternal.UNKNOWN

            return SegmentScan(
                    segmentBearing,
                    segmentDistance - step.length,
                    i,
                    levelChangeDirection,
                    step.type)
          } else {
            return SegmentScan(segmentBearing, null, startIndex, NavigationDirectionInternal.UNKNOWN, null)
          }
        }
      }
      i++
    }
    // Reaching the end returns steps.size as the next start, which ends the caller's loop.
    return SegmentScan(segmentBearing, segmentDistance, steps.size, NavigationDirectionInternal.UNKNOWN, null)
  }

}
