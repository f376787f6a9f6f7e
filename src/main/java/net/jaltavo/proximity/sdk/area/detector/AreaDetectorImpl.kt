/*
 * Turns per-signal enter and exit reports into area-level Enter and Exit events on the bus. Each
 * callback hands its work to the task runner. There, dispatch maps the signal id to its stored
 * areas and updates per-area id sets. An area is entered when its first id arrives at the area's
 * minimum distance class, and exited when its last id leaves. Signals reported before start or
 * after stop are ignored.
 */
package net.jaltavo.proximity.sdk.area.detector

import de.greenrobot.event.EventBus
import javax.inject.Inject
import net.jaltavo.proximity.sdk.area.inject.ComponentHolder
import net.jaltavo.proximity.sdk.core.bus.area.Area
import net.jaltavo.proximity.sdk.core.bus.area.AreaEvent
import net.jaltavo.proximity.sdk.core.bus.beacon.Beacon
import net.jaltavo.proximity.sdk.core.bus.gps.PBGeofence
import net.jaltavo.proximity.sdk.core.bus.wifi.Wifi
import net.jaltavo.proximity.sdk.core.common.DistanceClass
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.AreaRepository

class AreaDetectorImpl : AreaDetector {

    enum class EventType { ENTER, EXIT }

    @Inject
    lateinit var logger: ProximityLogger

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var areaRepository: AreaRepository

    @Inject
    lateinit var wakefulExecutor: TaskRunner

    private val tag = javaClass.simpleName

    /**
     * Maps each area to the signal ids currently inside it. An area is a key only while it holds
     * at least one id, so a present key means the area is active.
     */
    private val idsByArea: MutableMap<Area, MutableSet<Long>> = HashMap()
    /**
     * Maps each signal id to its areas from the repository. It is filled on the id's first ENTER
     * and kept until the id leaves FAR or GEOFENCE, or the detector stops.
     */
    private val areasById: MutableMap<Long, MutableSet<Area>> = HashMap()
    /**
     * Each callback task checks this flag when it runs. It stays false until the start task has
     * run.
     */
    private var running = false

    init {
        ComponentHolder.getComponent().inject(this)
    }

    private fun enter(area: Area, id: Long) {
        // Only an area's first id posts Enter. A later id for an already active area is added,
        // so that area exits when its last id leaves.
        if (idsByArea[area] == null) {
            idsByArea[area] = HashSet()
            idsByArea[area]?.add(id)
            bus.post(AreaEvent.Enter(area))
        } else {
            idsByArea[area]?.add(id)
        }
    }

    /**
     * Removing an id the set lacks, or exiting an area never entered, posts nothing. Exit fires
     * only when the removal empties the set.
     */
    private fun exit(area: Area, id: Long) {
        idsByArea[area]?.remove(id)
        if (idsByArea[area]?.isEmpty() == true) {
            idsByArea.remove(area)
            bus.post(AreaEvent.Exit(area))
        }
    }

    private fun clearAll() {
        idsByArea.clear()
        areasById.clear()
    }

    override fun start() {
        logger.info(tag, "starting area detector")
        wakefulExecutor.execute(tag, {
            running = true
        })
    }

    /**
     * Only areas whose minimumDistanceClass equals the reported class react. Example: area A has
     * minimum FAR and is tied to signals 1 and 2. ENTER(1, FAR) posts Enter(A), ENTER(2, FAR) only
     * adds 2, EXIT(1, FAR) leaves {2}, and EXIT(2, FAR) empties the set and posts Exit(A).
     */
    fun dispatch(id: Long, distanceClass: DistanceClass, eventType: EventType) {
        when (eventType) {
            EventType.ENTER -> {
                if (areasById[id] != null) {
                    areasById[id]?.filter { it.minimumDistanceClass == distanceClass }?.forEach {
                        enter(it, id)
                    }
                } else {
                    areasById[id] = HashSet()
                    // The repository is asked once per id. An empty answer still stores an empty
                    // set, so later enters for that id do nothing.
                    areasById[id]?.addAll(areaRepository.getAreasForSignal(id).toSet())
                    areasById[id]?.filter { it.minimumDistanceClass == distanceClass }?.forEach {
                        enter(it, id)
                    }
                }
            }
            EventType.EXIT -> {
                areasById[id]?.filter { it.minimumDistanceClass == distanceClass }?.forEach {
                    exit(it, id)
                }
                // leaving the outermost range forgets the signal entirely
                if (distanceClass === DistanceClass.FAR || distanceClass === DistanceClass.GEOFENCE) {
                    // Drops the id from all its areas, posting Exit for any area it was the last
                    // id of.
                    areasById[id]?.forEach { exit(it, id) }
                    // Areas exited just above are no longer keys, so the second exit call for them
                    // posts nothing again. Removing the id also makes its next ENTER ask the
                    // repository again.
                    areasById.remove(id)
                }
            }
        }
    }

    /**
     * The running check happens when the task executes, not when the event arrives.
     */
    override fun onBeaconEnter(beacon: Beacon, toDistanceClass: DistanceClass) {
        logger.trace(tag, "received beacon enter event for beacon %d", beacon.id)
        wakefulExecutor.execute(tag, {
            if (running) {
                dispatch(beacon.id, toDistanceClass, EventType.ENTER)
            }
        })
    }

    override fun onGeofenceEnter(geofence: PBGeofence, toDistanceClass: DistanceClass) {
        logger.trace(tag, "received geofence enter event for geofence %d", geofence.id)
        wakefulExecutor.execute(tag, {
            if (running) {
                dispatch(geofence.id, toDistanceClass, EventType.ENTER)
            }
        })
    }

    override fun onWifiEnter(wifi: Wifi, toDistanceClass: DistanceClass) {
        logger.trace(tag, "received wifi enter event for wifi %d", wifi.id)
        wakefulExecutor.execute(tag, {
            if (running) {
                dispatch(wifi.id, toDistanceClass, EventType.ENTER)
            }
        })
    }

    /**
     * Clears both maps without posting Exit for areas that are still active, then lowers the gate.
     */
    override fun stop() {
        logger.info(tag, "stopping area detector")
        wakefulExecutor.execute(tag, {
            clearAll()
            running = false
        })
    }

    override fun onBeaconExit(beacon: Beacon, fromDistanceClass: DistanceClass) {
        logger.trace(tag, "receive beacon exit event for beacon %d", beacon.id)
        wakefulExecutor.execute(tag, {
            if (running) {
                dispatch(beacon.id, fromDistanceClass, EventType.EXIT)
            }
        })
    }

    override fun onGeofenceExit(geofence: PBGeofence, fromDistanceClass: DistanceClass) {
        logger.trace(tag, "received geofence exit event for geofence %d", geofence.id)
        wakefulExecutor.execute(tag, {
            if (running) {
                dispatch(geofence.id, fromDistanceClass, EventType.EXIT)
            }
        })
    }

    override fun onWifiExit(wifi: Wifi, fromDistanceClass: DistanceClass) {
        logger.trace(tag, "received wifi exit event for wifi %d", wifi.id)
        wakefulExecutor.execute(tag, {
            if (running) {
                dispatch(wifi.id, fromDistanceClass, EventType.EXIT)
            }
        })
    }

}
