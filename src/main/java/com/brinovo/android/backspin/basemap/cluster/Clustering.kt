package com.brinovo.android.backspin.basemap.cluster

/**
 * Default marker width
 */
val kDefaultMarkerWidth: Screen = 50.0

/**
 * Default marker height
 */
val kDefaultMarkerHeight: Screen = 50.0

/**
 * Minimum distance in screen points between two pins
 */
val kMinDistanceInScreenPoints: Screen = 30.0

/**
 * Max cluster interval
 */
val kMaxClusterInterval = 0 // milliseconds
