package com.brinovo.android.backspin.position.engine.level.scoring.metric

import com.brinovo.android.backspin.scan.model.BeaconScanResult
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * Rewards levels that the RSSI metric has chosen consistently within the recent time window.
 */
internal class TenaciousMetric(private val rssiLevelMetric: RssiLevelMetric,
                               private val timeWindow: Long,
                               private val score: Double
) : LevelMetric {

    /**
     * Memory of all predictions that were made
     */
    private val recentLevels = mutableMapOf<Long, Int>()

    override fun computeScores(timestamp: Long, lastLevel: Int?, beaconLevelMapping: Map<Int, List<BeaconScanResult>>): Map<Int, Double> {

        val currentRssiLevel = rssiLevelMetric.currentLevel

        // removed very old entries from "memory", and find the oldest entry
        val timeWindowDouble = timeWindow.toDouble()
        var oldestEntryTimestamp = timestamp
        for (time in recentLevels.keys.toList()) {
            // Entries older than 99% of the window are dropped, so the memory covers a little less
            // than one full window.
            if (time < timestamp - 0.99 * timeWindowDouble) {
                recentLevels.remove(time)
            } else {
                oldestEntryTimestamp = min(time, oldestEntryTimestamp)
            }
        }

        // add current level to "memory"
        recentLevels[timestamp] = currentRssiLevel

        // evaluate "memory" to determine which level has been most relevant recently
        val levelScores = mutableMapOf<Int, Double>()
        var maxScore = 0.0

        // worst case scenario is every predicted level being the same
        var steps = 0.0
        // Baseline is the total weight of all entries in "memory", which one level reaches only
        // when every entry predicted it.
        for (time in recentLevels.keys) {
            steps = (time - oldestEntryTimestamp) / timeWindowDouble
            maxScore += 1.5.pow(steps)
        }

        // evaluate "memory", weigh the scores more higher for more recent predictions
        for ((time: Long, level: Int) in recentLevels) {
            val factor = (time - oldestEntryTimestamp) / timeWindowDouble
            // Weights run from 1.0 for the oldest entry to about 1.5 for one a full window newer.
            var rating = 1.5.pow(factor)
            val oldLevelScore = levelScores[level] ?: 0.0
            rating += oldLevelScore
            levelScores[level] = rating
            maxScore = max(maxScore, levelScores.getValue(level))
        }

        // normalize the scores above 0.0, with 1.0 being a very good score
        val resultLevelScores = mutableMapOf<Int, Double>()
        for ((level, unnormalizedScore) in levelScores) {
            // Logistic curve centred on a ratio of 1/3 of maxScore; a zero score gives about 0.05
            // of score.
            val normalizedScore = 1.0 / (1.0 + exp(3.0 - (15 * (unnormalizedScore / maxScore))*0.6))
            resultLevelScores[level] = normalizedScore * score
        }
        return resultLevelScores
    }
}
