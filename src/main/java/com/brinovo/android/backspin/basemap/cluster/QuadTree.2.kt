package com.brinovo.android.backspin.basemap.cluster

import kotlin.math.pow

val kMaxDepth = 30
val kMaxElements = 64
val MAX_ZOOM = 21.0
/**
 * 256 * 2^21 = 536,870,912 world units on each axis at MAX_ZOOM.
 */
val MAX_MAP_WORLD_SIZE = 256.0 * 2.0.pow(MAX_ZOOM)
val MAX_BOUNDS = TreeBounds(0.0, 0.0, MAX_MAP_WORLD_SIZE, MAX_MAP_WORLD_SIZE)
