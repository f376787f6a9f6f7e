package com.brinovo.android.backspin.position.engine.level.scoring.metric

import com.brinovo.android.backspin.scan.model.BeaconScanResult

/**
 * One scoring source for LevelScorer; scores of all metrics are summed per level, and missing
 * levels count as zero.
 */
internal interface LevelMetric {

    /**
     * Compute the scores given by the metric for every level.
     *
     * @param timestamp The time when the scores should be computed.
     * @param lastLevel The last level selected by the level detection.
     * @param beaconLevelMapping Every beacon from the current scan, sorted into levels.
     *
     * @return A mapping of the scores awarded by this metric for the given level.
     */
    fun computeScores(timestamp: Long, lastLevel: Int?, beaconLevelMapping: Map<Int, List<BeaconScanResult>>): Map<Int, Double>
}
