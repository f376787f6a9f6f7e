/*
 * Integer phase constants that AltimeterMetric switches between.
 */
package com.brinovo.android.backspin.position.engine.level.scoring.metric

internal object AltimeterPhase {
    const val BOOTUP = 1
    const val STABLE = 2
}
