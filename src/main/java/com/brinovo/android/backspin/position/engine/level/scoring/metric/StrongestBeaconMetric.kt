package com.brinovo.android.backspin.position.engine.level.scoring.metric

import com.brinovo.android.backspin.scan.model.BeaconScanResult

internal class StrongestBeaconMetric(private val score: Double) : LevelMetric {
    override fun computeScores(timestamp: Long, lastLevel: Int?, beaconLevelMapping: Map<Int, List<BeaconScanResult>>): Map<Int, Double> {
        // Beacons at or below -120 never win; if none beat it, or the mapping is empty, no
        // level is scored.
        var bestRssi: Double = -120.0
        var levelNumber: Int? = null
        for ((level, beacons) in beaconLevelMapping) {
            // Assumes every list is non-empty and sorted strongest first.
            val strongest = beacons[0]
            if (bestRssi < strongest.estimatedRssi) {
                bestRssi = strongest.estimatedRssi.toDouble()
                levelNumber = level
            }
        }
        val winningLevel = levelNumber ?: return hashMapOf()
        return hashMapOf(winningLevel to score)
    }
}
