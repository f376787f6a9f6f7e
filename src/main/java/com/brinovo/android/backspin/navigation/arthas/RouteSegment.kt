/*
 * Holds one straight run of route steps: its starting heading, its length, the step that follows
 * it, and the level change and step type found where it ends.
 */
package com.brinovo.android.backspin.navigation.arthas

import com.brinovo.android.backspin.navigation.model.route.NavigationStepInternal

class RouteSegment(val referenceBearing: Double,
                   val segmentDistance: Double,
                   val intermediateSteps: List<NavigationStepInternal>,
                   val nextStep: NavigationStepInternal?,
                   val levelChangeDirection: String,
                   val neighbourType: String?)
