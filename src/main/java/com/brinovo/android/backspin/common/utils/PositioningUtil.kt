/*
 * Shrinks a list's mean toward zero, more strongly the more its values spread.
 */
package com.brinovo.android.backspin.common.utils

import kotlin.math.pow
import kotlin.math.sqrt

object PositioningUtil {

    /**
     * Calculates the smoothed average
     */
    fun smoothAverage(values: List<Double>, average: Double? = null): Double {
        val mean = average ?: values.sum() / values.size
        var variance = 0.0
        for (d in values) {
            variance += (d - mean).pow(2)
        }
        variance /= values.size
        // Equals mean²/√(mean²+variance): mean 3 and variance 16 give 1.8, and the sign is
        // restored below.
        val smoothedValue = sqrt(mean.pow(4.0) / (mean.pow(2.0) + variance))

        return if (mean < 0) -smoothedValue else smoothedValue
    }
}
