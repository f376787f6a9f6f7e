/*
 * Turns per-beacon enter and exit reports into one enter event and one exit event per asset group,
 * posted on the EventBus. Each public entry point only logs, then hands the real work to the
 * TaskRunner, so the active flag and both tracking maps change inside those tasks. Signals are
 * resolved to groups through an in-memory cache backed by the repository. A group counts as
 * entered while at least one of its signals sits at the group's minimum distance class. Stopping
 * turns the flag off and drops all tracking without posting exit events.
 */
package net.jaltavo.proximity.sdk.asset.detector

import android.util.LongSparseArray
import de.greenrobot.event.EventBus
import java.util.HashMap
import java.util.HashSet
import javax.inject.Inject
import net.jaltavo.proximity.sdk.asset.di.AssetInjector
import net.jaltavo.proximity.sdk.core.bus.asset.AssetEvent
import net.jaltavo.proximity.sdk.core.bus.asset.AssetGroup
import net.jaltavo.proximity.sdk.core.bus.asset.AssetGroupBeacon
import net.jaltavo.proximity.sdk.core.common.DistanceClass
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository

class DefaultAssetDetector : AssetDetector {

    private val tag = javaClass.simpleName

    var active = false
    /**
     * For each entered group, the signals now at its minimum distance class; the key is added on
     * the first such enter and removed when its set empties.
     */
    private val enteredGroups: HashMap<AssetGroup, MutableSet<Long>> = HashMap()
    /**
     * Signal-to-group cache, filled on every resolved enter whatever the distance, and the only
     * lookup handleExit uses.
     */
    private val groupsBySignal: LongSparseArray<AssetGroup> = LongSparseArray()

    @Inject
    lateinit var logger: ProximityLogger
    @Inject
    lateinit var repository: AssetGroupRepository
    @Inject
    lateinit var wakefulExecutor: TaskRunner
    @Inject
    lateinit var eventBus: EventBus

    init {
        AssetInjector
                .getComponent()
                .injectAssetDetector(this)
    }

    override fun start() {
        logger.trace(tag, "starting asset detector")
        // The active flag flips only when this task runs, not when start returns.
        wakefulExecutor.execute(tag, Runnable {
            this@DefaultAssetDetector.active = true
        })
    }

    override fun onEnter(beacon: AssetGroupBeacon, toDistanceClass: DistanceClass) {
        logger.trace(tag, "received enter event for $beacon with distance $toDistanceClass")
        wakefulExecutor.execute(tag, Runnable {
            handleEnter(beacon.id, toDistanceClass)
        })
    }

    /**
     * A group is entered only on an exact match with its minimum distance class, while other
     * classes still cache the group. Example: signals 1 and 2 of group G both enter at that class,
     * so G is posted once and holds {1, 2}; a repeated enter of 1 changes nothing.
     */
    fun handleEnter(signal: Long, distanceClass: DistanceClass) {
        if (!active) {
            logger.warn(tag, "ignoring enter event, because sdk is inactive")
            return
        }
        // The cache is tried first, so the repository is read only for a signal not seen since the
        // last clear.
        val group = groupsBySignal.get(signal) ?: repository.getAssetGroup(signal)
        if (group != null) {
            if (distanceClass == group.minimumDistanceClass) {
                if (!enteredGroups.containsKey(group)) {
                    logger.info(tag, "entered asset group $group")
                    enteredGroups.put(group, HashSet())
                    eventBus.post(AssetEvent.AssetGroupEnter(group))
                }
                // Runs on every matching enter, including the first, because the set was just
                // created above.
                enteredGroups[group]?.add(signal)
            }
            groupsBySignal.put(signal, group)
        } else {
            logger.warn(tag, "no asset group found for signal $signal")
        }
    }

    override fun onExit(beacon: AssetGroupBeacon, fromDistanceClass: DistanceClass) {
        logger.trace(tag, "received exit event for $beacon with distance $fromDistanceClass")
        wakefulExecutor.execute(tag, Runnable {
            handleExit(beacon.id, fromDistanceClass)
        })
    }

    /**
     * Continuing the example, the exit of 1 leaves {2} and posts nothing; the exit of 2 empties
     * the set, removes G and posts the exit. A signal never seen by handleEnter is absent from the
     * cache and is only logged.
     */
    fun handleExit(signal: Long, distanceClass: DistanceClass) {
        if (!active) {
            logger.warn(tag, "ignoring exit event, because sdk is inactive")
            return
        }
        val group = groupsBySignal.get(signal)
        if (group != null) {
            if (distanceClass == group.minimumDistanceClass) {
                enteredGroups[group]?.remove(signal)
                // This is null when the group was never entered, so no exit is posted for it.
                if (enteredGroups[group]?.isEmpty() == true) {
                    logger.info(tag, "left asset group $group")
                    enteredGroups.remove(group)
                    eventBus.post(AssetEvent.AssetGroupExit(group))
                }
            }
        } else {
            logger.warn(tag, "no asset group found for signal $signal")
        }
    }

    override fun stop() {
        logger.trace(tag, "stopping asset detector")
        // Clears both maps without posting exit events for groups still entered, so a later start
        // begins with no group entered.
        wakefulExecutor.execute(tag, Runnable {
            active = false
            clearTracking()
        })
    }

    private fun clearTracking() {
        enteredGroups.clear()
        groupsBySignal.clear()
    }
}
