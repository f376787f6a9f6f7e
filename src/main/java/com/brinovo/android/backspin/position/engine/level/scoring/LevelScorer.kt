/*
 * Combines per-level scores from five metrics into one total per level for each scan, then reports
 * a level only after it has won on consecutive scans. estimateFloor groups the scan's beacons by
 * level, strongest first, and hands that grouping and the last stable level to every metric. It
 * sums the returned scores, posts the top three for debugging and runs the winner through the
 * candidate and stable counters. Those counters and lastLevel persist across calls, so calls must
 * come in time order. The altimeter metric contributes nothing until startAltimeter has been
 * called.
 */
package com.brinovo.android.backspin.position.engine.level.scoring

import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.position.config.PositionConfigInternal
import com.brinovo.android.backspin.position.algorithm.floor.FloorEstimator
import com.brinovo.android.backspin.position.engine.level.scoring.metric.AltimeterMetric
import com.brinovo.android.backspin.position.engine.level.scoring.metric.CurrentLevelMetric
import com.brinovo.android.backspin.position.engine.level.scoring.metric.LevelMetric
import com.brinovo.android.backspin.position.engine.level.scoring.metric.RssiLevelMetric
import com.brinovo.android.backspin.position.engine.level.scoring.metric.StrongestBeaconMetric
import com.brinovo.android.backspin.position.engine.level.scoring.metric.TenaciousMetric
import com.brinovo.android.backspin.scan.model.BeaconScanResult

internal class LevelScorer(private val config: PositionConfigInternal, private val allFloors: List<Int>) : FloorEstimator {

    companion object {
        /**
         * A new winning level must win this many consecutive scans, counting the scan where it
         * first appears, before it replaces the stable level.
         */
        private const val STABLE_LEVEL_THRESHOLD = 2
        /**
         * Sentinel meaning no level yet; the hysteresis tests for it, and it is returned when
         * there is no scan data or no level was scored.
         */
        private const val INITIAL_LEVEL = -1333333337
    }

    private val currentLevelMetric = CurrentLevelMetric(
            config.scoreLevelDetectionCurrentLevelBoottime,
            config.scoreLevelDetectionCurrentLevelScore
    )
    private val rssiLevelMetric = RssiLevelMetric(config.scoreLevelDetectionRssiLevelScore)
    private val strongestBeaconMetric = StrongestBeaconMetric(config.scoreLevelDetectionStrongestBeaconScore)
    private val tenaciousMetric = TenaciousMetric(rssiLevelMetric,
            config.scoreLevelDetectionTenaciousBoottime,
            config.scoreLevelDetectionTenaciousScore
    )
    private val altimeterMetric = AltimeterMetric(
            config.scoreLevelDetectionAltimeterScoreSame,
            config.scoreLevelDetectionAltimeterScoreOther,
            config.scoreLevelDetectionAltimeterSafetyHeight,
            config.scoreLevelDetectionAltimeterSafetyInterval,
            allFloors
    )

    /**
     * tenaciousMetric reads rssiLevelMetric.currentLevel and comes after rssiLevelMetric in this
     * list.
     */
    private val metrics = listOf(currentLevelMetric, rssiLevelMetric, strongestBeaconMetric, tenaciousMetric, altimeterMetric)

    /**
     * Stable level handed to the metrics; it stays null through the first two scored scans,
     * because the first scan only initializes the hysteresis.
     */
    private var lastLevel: Int? = null
    private var levelScores: MutableMap<Int, Double> = mutableMapOf()

    private var stableLevel = INITIAL_LEVEL
    private var candidateLevel = INITIAL_LEVEL
    private var sameLevelCount = 0

    private fun findStrongestLevel(): Int {
        // Scores at or below -1000 are never chosen. On ties the earlier entry in the map's
        // insertion order wins, and an empty map yields INITIAL_LEVEL.
        var maxScore: Double = -1000.0
        var bestLevel = INITIAL_LEVEL
        for ((level: Int, score: Double) in levelScores) {
            if (maxScore < score) {
                maxScore = score
                bestLevel = level
            }
        }
        return bestLevel
    }

    override fun estimateFloor(timestamp: Long,  beaconScanData: List<BeaconScanResult>?): Int? {
        // Null data returns the sentinel without touching any state or metric.
        if (beaconScanData == null) return INITIAL_LEVEL
        levelScores.clear()
        val beaconList = beaconScanData.toList()
        // Descending RSSI puts each level's strongest beacon first in its list, and
        // StrongestBeaconMetric reads it as beacons[0].
        val sortedArray = beaconList.sortedByDescending { it.estimatedRssi }
        val beaconLevelMapping = mutableMapOf<Int, MutableList<BeaconScanResult>>()
        for (beaconScanResult: BeaconScanResult in sortedArray) {
            val level = beaconScanResult.beacon.levelNumber
            beaconLevelMapping.getOrPut(level) { mutableListOf()}.add(beaconScanResult)
        }
        for (metric: LevelMetric in metrics) {
            val metricScores = metric.computeScores(timestamp, lastLevel, beaconLevelMapping)

            // Apply scores from metric
            for ((level: Int, score: Double) in metricScores) {
                // Scores add up across metrics, so the negative scores the altimeter can give pull
                // a level's total down.
                var previousScore = levelScores[level] ?: 0.0
                levelScores[level] = previousScore + score
            }
            Logger.Position.d("${metric::class.java.simpleName} has scores $metricScores")
        }

        Logger.Position.d("level scores: $levelScores")
        // This sorting only feeds the debug display; the chosen level comes from
        // findStrongestLevel.
        val sortedLevelScores = levelScores.entries.sortedByDescending { it.value }
        var firstScoreString = ""
        if (sortedLevelScores.size > 0) {
            firstScoreString = String.format("%.0f", sortedLevelScores[0].value) + " (" + sortedLevelScores[0].key + ")"
        }
        Logger.DebugVisualizer.post("first_level_score", firstScoreString)

        var secondScoreString = ""
        if (sortedLevelScores.size > 1) {
            secondScoreString = String.format("%.0f", sortedLevelScores[1].value) + " (" + sortedLevelScores[1].key + ")"
        }
        Logger.DebugVisualizer.post("second_level_score", secondScoreString)

        var thirdScoreString = ""
        if (sortedLevelScores.size > 2) {
            thirdScoreString = String.format("%.0f", sortedLevelScores[2].value) + " (" + sortedLevelScores[2].key + ")"
        }
        Logger.DebugVisualizer.post("third_level_score", thirdScoreString)

        val currentLevel = findStrongestLevel()
        // The first scored scan adopts its winner directly, with no waiting.
        if (stableLevel == INITIAL_LEVEL) {
            stableLevel = currentLevel
            candidateLevel = currentLevel
        } else {
            // Example: stable level 3, then scans pick 4 and 4. The first sets candidate 4 with
            // count 1, and the second reaches 2 and makes 4 stable. A run of 4, 3, 4 never reaches
            // the threshold, so 3 stays.
            if (candidateLevel != currentLevel) {
                sameLevelCount = 1
                candidateLevel = currentLevel
            } else {
                sameLevelCount++
                if (sameLevelCount >= STABLE_LEVEL_THRESHOLD) {
                    stableLevel = currentLevel
                }
            }
            // Set only outside initialization, which is why metrics see null on the first two
            // scans.
            lastLevel = stableLevel
        }

        return stableLevel
    }

    /**
     * Registers the altimeter as a sensor reader; until then its metric returns an empty map.
     */
    fun startAltimeter() {
        altimeterMetric.start();
    }

    fun stopAltimeter() {
        altimeterMetric.stop();
    }
}
