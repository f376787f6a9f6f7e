/*
 * Turns per-signal enter and exit reports into place enter and exit events posted on the EventBus.
 * Each public call hands its work to the injected TaskRunner, which runs the matching activate,
 * deactivate or handle method. Those methods update a map from each place to the ids of its
 * signals seen at FAR distance. Then updateCurrentPlace compares that map with currentPlace and
 * posts PlaceEvent.Enter or PlaceEvent.Exit. Signal events are ignored until activate has run.
 */
package net.jaltavo.proximity.sdk.place.detector

import de.greenrobot.event.EventBus
import java.util.HashMap
import java.util.HashSet
import javax.inject.Inject
import net.jaltavo.proximity.sdk.core.bus.place.Place
import net.jaltavo.proximity.sdk.core.bus.place.PlaceEvent
import net.jaltavo.proximity.sdk.core.common.DistanceClass
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.PlaceLookup
import net.jaltavo.proximity.sdk.place.di.PlaceComponentHolder

/**
 * Detects when a place (physical location with multiple signals) has been entered or left,
 * by tracking received signal enter/exit events and checking if they belong to a common place.
 */
class DefaultPlaceDetector : PlaceDetector {

    @Inject
    lateinit var logger: ProximityLogger

    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var wakefulExecutor: TaskRunner

    @Inject
    lateinit var placeRepository: PlaceLookup

    private val tag = this.javaClass.simpleName
    private var active = false
    /**
     * Holds only places with at least one FAR signal entered, and a place is removed once its set
     * empties, so size counts places that still have signals. The keys rely on Place equality and
     * hashing.
     */
    private val enteredSignalsForPlace = HashMap<Place, MutableSet<Long>>()
    private var currentPlace: Place? = null

    init {
        // The fields are filled from the component held by PlaceComponentHolder, so its init must
        // have run before construction or getComponent throws.
        PlaceComponentHolder.getComponent().inject(this)
    }

    override fun start() {
        wakefulExecutor.execute(tag, Runnable { activate() })
    }

    override fun stop() {
        wakefulExecutor.execute(tag, Runnable { deactivate() })
    }

    override fun onSignalEnter(signalId: Long, distanceClass: DistanceClass, signalType: String) {
        wakefulExecutor.execute(tag, Runnable {
            handleSignalEnter(signalId, distanceClass, signalType)
        })
    }

    override fun onSignalExit(signalId: Long, distanceClass: DistanceClass, signalType: String) {
        wakefulExecutor.execute(tag, Runnable {
            handleSignalExit(signalId, distanceClass, signalType)
        })
    }

    fun activate() {
        if (active) {
            logger.debug(tag, "onSDKStart, place handling already active, ignoring new forced start")
            return
        }

        logger.trace(tag, "starting place detector")

        // Only the flag changes here, because tracked signals are already empty from construction
        // or from the last deactivate.
        active = true

    }

    fun handleSignalEnter(signalId: Long, toDistanceClass: DistanceClass, signalType: String) {

        if (!active) {
            logger.warn(tag, "ignoring signal enter event, because sdk is inactive")
            return
        }

        logger.debug(tag, "received signal enter for $signalType $signalId with distance $toDistanceClass")
        val place = placeRepository.findPlaceBySignal(signalId)

        if (place == null) {
            logger.warn(tag, "no place found for signal $signalId")
        } else {

            // Only FAR enters are recorded. Other distance classes still trigger a recheck of the
            // current place but change no state.
            if (toDistanceClass == DistanceClass.FAR) {
                if (!enteredSignalsForPlace.containsKey(place)) {
                    enteredSignalsForPlace.put(place, HashSet())
                }
                enteredSignalsForPlace[place]?.add(signalId)
            }

            updateCurrentPlace()

        }

    }

    fun deactivate() {
        if (!active) {
            logger.debug(tag, "onSDKStop, place handling already not active, ignoring new forced stop")
            return
        }

        logger.trace(tag, "stopping place detector")

        // State is cleared without posting an Exit event for currentPlace.
        enteredSignalsForPlace.clear()
        currentPlace = null
        active = false

    }

    fun handleSignalExit(signalId: Long, fromDistanceClass: DistanceClass, signalType: String) {

        if (!active) {
            logger.warn(tag, "ignoring signal exit event, because sdk is inactive")
            return
        }

        logger.debug(tag, "received signal exit for $signalType $signalId with distance $fromDistanceClass")
        val place = placeRepository.findPlaceBySignal(signalId)
        val placeSignals = enteredSignalsForPlace[place]

        // An exit for a signal whose place is not tracked returns before the recheck.
        if (place == null || placeSignals == null) {
            logger.warn(tag, "no place found for signal $signalId")
            return
        }

        // Only a FAR exit removes the signal. For example, {A:{7}} after a FAR exit of 7 leaves an
        // empty set, so A is dropped.
        if (fromDistanceClass == DistanceClass.FAR) {
            placeSignals.remove(signalId)
            if (placeSignals.isEmpty()) {
                enteredSignalsForPlace.remove(place)
            }
        }

        updateCurrentPlace()

    }

    /**
     * Example: signal 7 of place A enters FAR, the map becomes {A:{7}} with no current place, so
     * Enter(A) is posted. Then signal 9 of place B enters FAR, the map holds two places, so
     * Exit(A) is posted and currentPlace is cleared. When 9 exits, B is dropped, one place
     * remains, and Enter(A) is posted again.
     */
    private fun updateCurrentPlace() {

        val enterPlace = currentPlace == null && enteredSignalsForPlace.size == 1
        val placeExitBecauseMultipleEnter = currentPlace != null && enteredSignalsForPlace.size > 1
        val placeExitBecauseNoSignals = currentPlace != null && enteredSignalsForPlace.isEmpty()

        if (enterPlace) {
            currentPlace = enteredSignalsForPlace.keys.first()
            logger.info(tag, "entered new place " + currentPlace?.name)
            eventBus.post(PlaceEvent.Enter(currentPlace ?: return))
        } else if (placeExitBecauseMultipleEnter) {
            logger.info(tag, "left place " + currentPlace?.name + ", because there are signals from multiple places")
            // currentPlace is cleared before posting, so a listener sees the detector already
            // outside the place while the event still carries the old place.
            val currentPlaceBackUp = currentPlace
            currentPlace = null
            eventBus.post(PlaceEvent.Exit(currentPlaceBackUp ?: return))
        } else if (placeExitBecauseNoSignals) {
            logger.info(tag, "left place " + currentPlace?.name + ", because there are no signals left")
            val currentPlaceBackUp = currentPlace
            currentPlace = null
            eventBus.post(PlaceEvent.Exit(currentPlaceBackUp ?: return))
        }

    }

}
