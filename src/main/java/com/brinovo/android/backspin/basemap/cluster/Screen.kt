package com.brinovo.android.backspin.basemap.cluster

/**
 * A length in screen points (density-independent pixels).
 */
typealias Screen = Double
