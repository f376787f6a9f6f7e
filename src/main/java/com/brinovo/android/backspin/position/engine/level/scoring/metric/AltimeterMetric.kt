/*
 * Scores levels from the relative altitude change since the last level switch. After each change
 * of the level passed in, a bootup phase rezeroes the sensor's relative altitude and waits for
 * readings to settle within safetyHeight. The stable phase then rewards the current level while
 * altitude stays near zero, and it scores other levels by the direction and size of the climb.
 * Every result after the sensor check is blended with the previous call's scores through
 * smoothScores, so levelScores carries state between calls. start() must come before use; after
 * stop() it returns empty maps.
 */
package com.brinovo.android.backspin.position.engine.level.scoring.metric

import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.scan.ScanModule
import com.brinovo.android.backspin.scan.model.BeaconScanResult
import com.brinovo.android.backspin.sensor.SensorModule
import com.brinovo.android.backspin.sensor.abstracts.SensorReader
import com.brinovo.android.backspin.sensor.implementations.AltitudeSensor
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.max

internal class AltimeterMetric(private val scoreSame: Double,
                      private val scoreOther: Double,
                      private val safetyHeight: Double,
                      private val safetyInterval: Long,
                      private val allFloors: List<Int>) : LevelMetric, SensorReader<AltitudeSensor> {

    private var altitudeSensor: AltitudeSensor? = null

    private var phase = AltimeterPhase.BOOTUP
    private var levelScores: MutableMap<Int, Double> = mutableMapOf()
    private var startTimestamp: Long? = null
    private var lastLevel: Int? = null
    private val altitudeHistory = mutableMapOf<Long, Double>()

    fun start() {
        altitudeSensor = SensorModule.getInstance().registerReader(this)
    }

    fun stop() {
        SensorModule.getInstance().unregisterReader(this)
        altitudeSensor = null
    }

    override fun computeScores(timestamp: Long, lastLevel: Int?, beaconLevelMapping: Map<Int, List<BeaconScanResult>>): Map<Int, Double> {

        // Without a registered sensor, the previous scores are left untouched and nothing is
        // returned.
        val sensor = altitudeSensor ?: return emptyMap()

        // The previous result is set aside so that smoothScores can fade it into the new one.
        val oldLevelScores = levelScores
        levelScores = mutableMapOf()

        // While the sensor is unavailable, only old scores decay: against an empty new map each
        // keeps 0.7 of its value, so 10 becomes 7, then 4.9.
        if ( altitudeSensor?.isAvailable != true)
        {
            smoothScores(oldLevelScores)
            return levelScores
        }
        Logger.DebugVisualizer.post("altimeter_altitude", String.format("%.2f", altitudeSensor?.estimatedAltitude))
        Logger.DebugVisualizer.post("altimeter_altitude_relative", String.format("%.2f",  altitudeSensor?.relativeAltitude))

        // use the faked altitude for testing, if there is one
        var fakeAltitude: Double
        // A faked snapshot, when present, overrides the sensor's reading.
        val fakeEntry = ScanModule.getInstance()?.getScanEntryFaker()?.currentSnapshot
        if (fakeEntry != null)
            fakeAltitude = fakeEntry.relativeAltitude.toDouble()
        else
            fakeAltitude = sensor.relativeAltitude.toDouble()

        // reset start timestamp on level change, and then start a new bootup phase
        if (lastLevel != null) {
            // Elvis binds tighter than !=, so before any level is stored every real level counts
            // as a change and starts bootup.
            if (lastLevel != this.lastLevel ?: -1333333337) {
                phase = AltimeterPhase.BOOTUP
                startTimestamp = null
            }
            this.lastLevel = lastLevel

            // apply bootup phase
            if (phase == AltimeterPhase.BOOTUP) {
                // store history
                altitudeHistory[timestamp] = fakeAltitude
                // History is recorded before updateBootup, which clears it on the first bootup
                // call, so that first sample is dropped.
                updateBootup(timestamp)
                // Bootup gives no fresh scores, only decayed old ones.
                smoothScores(oldLevelScores)
                return levelScores
            }

            // apply stable phase
            levelScores[lastLevel] = scoreSame / exp(fakeAltitude * fakeAltitude)

            // only apply when outside safety height
            if (abs(fakeAltitude) > safetyHeight) {
                // The current level above scores scoreSame / e^(altitude²), the full value at 0
                // and about 0.37 of it at ±1. Other levels score weight × scoreOther, where weight
                // = altitude / (2.5 × level delta). At altitude 5 from level 1, level 3 gets 1.0 ×
                // scoreOther and level 0 gets -2.0 × scoreOther.
                for (levelNumber in allFloors) {
                    if (lastLevel == levelNumber) continue
                    val delta = levelNumber - lastLevel
                    val weight = fakeAltitude / (2.5 * delta)
                    levelScores[levelNumber] = weight * scoreOther
                }
            }
        }
        // With no lastLevel yet, the new map stays empty and only decay applies.
        smoothScores(oldLevelScores)
        return levelScores
    }

    /**
     * The first call sets the ground reference and starts the clock; later calls check whether
     * readings have settled.
     */
    private fun updateBootup(timestamp: Long) {
        val startTimestamp = this.startTimestamp
        if (startTimestamp == null) {
            this.startTimestamp = timestamp
            altitudeSensor?.setRelativeAltitudeGround()
            altitudeHistory.clear()
            Logger.Position.d("START ALTIMETER BOOTUP")
        } else {
            // Settling is checked only within safetyInterval of the start. If it has not happened
            // by then, the phase stays BOOTUP until the next level change resets startTimestamp.
            if (timestamp - startTimestamp < safetyInterval) {
                var max = 0.0
                var first: Double? = null
                // largest deviation from the first recorded altitude
                for ((_, altitude) in altitudeHistory) {
                    val firstAltitude = first
                    if (firstAltitude == null) {
                        first = altitude
                    } else {
                        // Deviation is measured against the first sample stored since the last
                        // clear.
                        max = max(max, abs (firstAltitude - altitude))
                    }
                }
                // stable once at least two samples since the ground reset lie within safetyHeight
                if (altitudeHistory.size > 1 && max <= safetyHeight) {
                    // altitude is stable, bootup finished
                    phase = AltimeterPhase.STABLE
                    altitudeHistory.clear()
                    // Rezeroing again makes stable-phase altitudes relative to the settled
                    // reading.
                    altitudeSensor?.setRelativeAltitudeGround()
                    Logger.DebugVisualizer.post("altimeter_stable", "true")
                    Logger.Position.d("FINISHED ALTIMETER BOOTUP")
                }
            }
        }
    }

    /**
     * Only falling magnitudes are damped: an old 10 and a new 2 give 0.3·2 + 0.7·10 = 7.6, while a
     * new 12 is kept as is. Levels missing from oldScores are left unchanged.
     */
    private fun smoothScores(oldScores: Map<Int, Double>) {
        for ((level, score) in oldScores) {
            val oldScore = levelScores[level] ?: 0.0

            if (abs(oldScore) < abs(score)) {
                levelScores[level] = oldScore * 0.3 + score * 0.7
            }
        }
    }
}
