/*
 * Top-level integer constants for zone processing type codes and zone count limits, reachable from
 * Java through the class PositionFilterZoneKt.
 */
@file:JvmName("PositionFilterZoneKt")

package com.brinovo.android.backspin.position.model

// Processing types of a PositionFilterZone
val PROCESSING_TYPE_BEACON_FILTER = 0
val PROCESSING_TYPE_POSITION = 1

val kProcessingZoneOutsideCount = 5
val kProcessingZoneInsideCount = 5
val kProcessingZoneInsideCountMax = 20
