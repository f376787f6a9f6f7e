package com.brinovo.android.backspin.position.engine.level.scoring.metric

import com.brinovo.android.backspin.scan.model.BeaconScanResult
import kotlin.math.exp

// This is a project specific estimator for creating custom level weights based on how much time is spent on a level.
internal class CurrentLevelMetric(private val scoreLevelDetectionCurrentLevelBoottime: Long, private val scoreLevelDetectionCurrentLevelScore: Double) : LevelMetric {

    private var levelStartTime: Long? = null
    private var currentLevel: Int? = null

    /**
     * Returns at most one entry, for the given level, and ignores the beacon mapping. The boot
     * time must be at least 10, because the divisor is boot time / 10.
     */
    override fun computeScores(timestamp: Long, level: Int?, beaconLevelMapping: Map<Int, List<BeaconScanResult>>): Map<Int, Double> {

        // The start time resets on the first call and on any level change, including a change to
        // or from null.
        if (levelStartTime == null || level != currentLevel) {
            levelStartTime = timestamp
        }

        val levelScores: MutableMap<Int, Double> = mutableMapOf()
        // Update after the reset check so that the comparison above sees the previous level.
        currentLevel = level

        // A null level gives an empty map.
        level?.let {
            // This is the elapsed time, so s falls by 0.6 for each tenth of the boot time
            // spent on the level. At zero elapsed time, s = 3 and weight = score / (e^3 + 1),
            // about 0.047 × score.
            val diff = timestamp - levelStartTime!!
            // integer division of the elapsed time by a tenth of the boot time
            val s = 3.0 - (diff / (scoreLevelDetectionCurrentLevelBoottime / 10L)) * 0.6
            // After a full boot time on one level, s = 3 - 10 × 0.6 = -3, and the weight is about
            // 0.95 × score. As s keeps falling, the weight approaches the full score.
            val weight = (1.0 / (exp(s) + 1.0)) * scoreLevelDetectionCurrentLevelScore
            levelScores[it] = weight
        }
        return levelScores
    }
}
