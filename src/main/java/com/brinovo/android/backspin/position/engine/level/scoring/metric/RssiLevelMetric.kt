package com.brinovo.android.backspin.position.engine.level.scoring.metric

import com.brinovo.android.backspin.scan.model.BeaconScanResult
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

/* This is a project specific estimator for creating cluster of RSSI values for different level
 * based on beacon signals on each level. The level reported to have best cluster is reported as the 'currentLevel'.
 * It also returns the level scores for current measurement based on rssi cluster. A level gets a positive
 * score as long as the squared difference between its rssi value and the best rssi value stays below
 * scoreLevelDetectionRssiLevelScore.
 */
internal class RssiLevelMetric(private val scoreLevelDetectionRssiLevelScore: Double) : LevelMetric {

    // -1333333337 marks an unknown level
    var currentLevel: Int = -1333333337
        private set
    /**
     * Kept between calls for the running average. Levels missing from a round decay instead of
     * vanishing.
     */
    private var levelScores: MutableMap<Int, Double> = mutableMapOf()

    /**
     * The timestamp and level arguments are ignored, and only the estimated RSSI of each result is
     * used.
     */
    override fun computeScores(timestamp: Long, level: Int?, beaconLevelMapping: Map<Int, List<BeaconScanResult>>): Map<Int, Double> {

        // Starts from the previous level, so the level persists when no new level can be selected.
        var apLevel = currentLevel
        var currentLevelSet: MutableMap<Int, Double>

        val levelSetSingle: MutableMap<Int, Double> = mutableMapOf()
        val levelSetDouble: MutableMap<Int, Double> = mutableMapOf()
        val levelSetTriple: MutableMap<Int, Double> = mutableMapOf()

        // Each list needs at least one result. Only its first three entries are averaged.
        for ((key, value1) in beaconLevelMapping) {
            var level: Double
            when {
                value1.size > 2 -> {
                    // The three readings are summed in Float precision before the Double division.
                    var sum = 0.0f
                    for (i in 0..2) {
                        sum += value1[i].estimatedRssi.toFloat()
                    }
                    level = sum / 3.0
                    levelSetTriple[key] = level
                }
                value1.size > 1 -> {
                    level = 0.0
                    for (i in 0..1) {
                        level += value1[i].estimatedRssi.toDouble()
                    }
                    level /= 2.0
                    levelSetDouble[key] = level
                }
                else -> {
                    level = value1[0].estimatedRssi.toDouble()
                    levelSetSingle[key] = level
                }
            }
        }

        /*
         * Check how many values were received per AP (process triple or double values better)
         */
        var mode = when {
            // Only the group with the most readings per level is kept. Levels with fewer readings
            // get no score this round.
            levelSetTriple.size > 0 -> {
                currentLevelSet = levelSetTriple
                3
            }
            levelSetDouble.size > 0 -> {
                currentLevelSet = levelSetDouble
                2
            }
            else -> {
                currentLevelSet = levelSetSingle
                1
            }
        }

        /*
         * Create a set of rssiValues that show the current consistency of the found triple values
         */

        if (mode == 3) {
            val rssiVariance = mutableMapOf<Int, Double>()
            for (key in currentLevelSet.keys) {
                var v = 0.0
                for (i in 0..2) {
                    // The spread is measured around the same three-reading mean that was stored
                    // above.
                    v += (beaconLevelMapping[key]!![i].estimatedRssi - currentLevelSet[key]!!).pow(2.0)
                }
                rssiVariance[key] = v / 3.0
            }
            for ((key, value) in rssiVariance) {
                // This computes -sqrt(m^4 / (m^2 + variance)). With zero variance it returns m.
                // For m = -60 and variance 400, it gives about -56.9, so higher variance moves the
                // value toward zero.
                currentLevelSet[key] = -sqrt(currentLevelSet[key]!!.toDouble().pow(4.0) / (currentLevelSet[key]!!.toDouble().pow(2.0) + value))
            }
        }

        /*
         * process the RSSI Values of the AP's (or device) from different levels and create a set of level specific RSSI values
         * the value is 0 if the level is over threshold to be shown on level.
         */

        val oldScores = levelScores
        // A fresh map each call, so a map returned by an earlier call is not changed later by
        // reassignment.
        levelScores = mutableMapOf()

        /*
         * Get the maximum value for the RssiValues
         */
        if (currentLevelSet.size > 0) {
            /*
             * Get the maximum value for the current RSSIValues (when there is only one level show that)
             */
            var selectedLevel = apLevel
            // With several levels, only values above -120 can be selected. If none are,
            // selectedLevel keeps the previous level.
            var maxRssi = -120.0
            // A single level is selected whatever its value, even when it is below -120.
            if (currentLevelSet.size == 1) {
                selectedLevel = currentLevelSet.keys.first()
                maxRssi = currentLevelSet[selectedLevel]!!
            } else {
                /*
                 * Get the maximum value for the current RSSIValues.
                 */
                for ((key, value) in currentLevelSet) {
                    if (maxRssi < value) {
                        maxRssi = value
                        selectedLevel = key
                    }
                }
            }
            apLevel = selectedLevel

            for ((key, value) in currentLevelSet) {
                // Scores fall with the squared distance from the best value. With a score of 10, a
                // best value of -60 and a value of -62, the result is 10 - 4 = 6, and it is
                // floored at 0.
                val score = max(0.0, scoreLevelDetectionRssiLevelScore - (maxRssi - value).pow(2.0))
                levelScores[key] = score
            }
        }

        /*
         * Running Average
         */
        for ((key, value) in oldScores) {
            val old = value

            // A level missing from this round counts as 0, so its old score decays.
            val newValue = levelScores[key] ?: 0.0
            // Only falling scores are smoothed. Rising scores take the new value at once. For
            // example, an old score of 10 with a new score of 0 becomes 7, then 4.9.
            if (newValue < old) {
                levelScores[key] = (0.7 * old) + (0.3 * newValue)
            }
        }

        // This keeps the previous level when no readings arrived.
        currentLevel = apLevel

        // This is the internal map, so a caller that changes it also changes the history used on
        // the next call.
        return levelScores
    }
}
