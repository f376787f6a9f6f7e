/*
 * Records analytics events into a persistent store and triggers a network send for some event
 * types. Each public store method logs on the calling thread, then queues a task on the TaskRunner
 * that encodes the event code, the current epoch and any ids, and saves the result under the
 * IdentityStore user reference. Action strings and distance classes are first mapped to event
 * types, and unmapped values are logged but never saved. Only storeEvent, storeDiscardedEvent and
 * storeActionEvent call dispatchAnalytics. The current place is set and cleared in runner tasks,
 * but storeBeaconEvent reads it on the calling thread.
 */
package net.jaltavo.proximity.sdk.analytics.handler

import javax.inject.Inject

import net.jaltavo.proximity.sdk.analytics.handler.AnalyticsEvent.*
import net.jaltavo.proximity.sdk.analytics.network.AnalyticsSender
import net.jaltavo.proximity.sdk.analytics.encoder.AnalyticsEncoder
import net.jaltavo.proximity.sdk.core.bus.offer.DiscardReason
import net.jaltavo.proximity.sdk.core.bus.place.Place
import net.jaltavo.proximity.sdk.core.common.DistanceClass
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.AnalyticsStore

/**
 * This class is analytics adapter that convert information from SDK to analytics format
 * and redirect it to repository and network if needed.
 */
internal class AnalyticsHandlerImpl @Inject constructor(private val logger: ProximityLogger,
                                                        private val analyticsRepository: AnalyticsStore,
                                                        private val analyticsEncoder: AnalyticsEncoder,
                                                        private val analyticsSender: AnalyticsSender,
                                                        private val wakefulExecutor: TaskRunner,
                                                        private val timer: Timer,
                                                        private val sdkPrefs: IdentityStore) : AnalyticsHandler {



    /**
     * Used both as the log tag and as the tag passed to every execute call.
     */
    private val tag = this::class.java.simpleName
    /**
     * Written only inside runner tasks from updatePlace and clearPlace.
     */
    private var currentPlace: Place? = null
    /**
     * Never reassigned here, so a beacon event recorded with no current place is stored with place
     * id 0.
     */
    private var fallbackPlaceId : Long = 0

    /**
     * Matches exact, case-sensitive strings, so "place_exit" gives OFFER_ON_PLACE_EXIT (code 23)
     * and "Place_Exit" gives null.
     */
    fun parseAction(action: String): AnalyticsEvent? {
        return when (action) {
            "place_exit" -> AnalyticsEvent.OFFER_ON_PLACE_EXIT
            "area_exit" -> AnalyticsEvent.OFFER_ON_Area_EXIT
            "place_enter" -> AnalyticsEvent.OFFER_ON_PLACE_ENTER
            "area_enter" -> AnalyticsEvent.OFFER_ON_Area_ENTER
            "asset_enter" -> AnalyticsEvent.OFFER_ON_ASSET_GROUP_ENTER
            "asset_exit" -> AnalyticsEvent.OFFER_ON_ASSET_GROUP_EXIT
            else -> null
        }
    }


    /**
     * Inferred return type is AnalyticsEvent?; any class not listed yields null and no event is
     * saved.
     */
    fun enterTypeOf(distanceClass: DistanceClass) = when (distanceClass) {
        DistanceClass.IMMEDIATE -> SIGNAL_ENTER_IMMEDIATE
        DistanceClass.NEAR -> SIGNAL_ENTER_NEAR
        DistanceClass.FAR -> SIGNAL_ENTER_FAR
        DistanceClass.GEOFENCE -> SIGNAL_ENTER_GEOFENCE
        else -> null
    }

    /**
     * Exit counterpart of enterTypeOf; for example NEAR maps to SIGNAL_EXIT_NEAR (code 53).
     */
    fun exitTypeOf(distanceClass: DistanceClass) = when (distanceClass) {
        DistanceClass.IMMEDIATE -> SIGNAL_EXIT_IMMEDIATE
        DistanceClass.NEAR -> SIGNAL_EXIT_NEAR
        DistanceClass.FAR -> SIGNAL_EXIT_FAR
        DistanceClass.GEOFENCE -> SIGNAL_EXIT_GEOFENCE
        else -> null
    }

    override fun clearPlace() {
        wakefulExecutor.execute(tag) {currentPlace = null}
    }

    /**
     * The type is resolved before queuing; an unknown action is logged as null and its task does
     * nothing.
     */
    override fun storeActionEvent(placeId: Long, sourceId: Long, action: String) {
        val type = parseAction(action)
        logger.trace(tag,"store new event to repository, type: %s id: %d sourceId: %d", type, placeId, sourceId)
        wakefulExecutor.execute(tag) {
            if (type != null) {
                // The epoch is read when the task runs, not when this method was called.
                analyticsRepository.saveAnalytics(analyticsEncoder.encodeTypedTriple(type.code, timer.currentEpoch(), placeId, sourceId), sdkPrefs.userReference)
                dispatchAnalytics(type)
            }
        }
    }


    /**
     * Place id goes in as the pair's id, and dispatch follows the save within the same task.
     */
    override fun storeEvent(placeId: Long, analyticsEvent: AnalyticsEvent) {
        logger.trace(tag,"store new event to repository, type: %s id: %d", analyticsEvent, placeId)
        wakefulExecutor.execute(tag) {
            analyticsRepository.saveAnalytics(analyticsEncoder.encodeTypedPair(analyticsEvent.code, timer.currentEpoch(), placeId),sdkPrefs.userReference)
            dispatchAnalytics(analyticsEvent)
        }
    }

    override fun storeDiscardedEvent(placeId: Long, analyticsEvent: AnalyticsEvent, reason: DiscardReason) {
        logger.trace(tag,"store new event to repository, type: %s id: %d", analyticsEvent, placeId)
        wakefulExecutor.execute(tag) {
            // The discard reason is stored as its enum ordinal, so reordering DiscardReason
            // entries changes the stored value.
            analyticsRepository.saveAnalytics(analyticsEncoder.encodeTypedPairCount(analyticsEvent.code, timer.currentEpoch(), placeId, reason.ordinal),sdkPrefs.userReference)
            dispatchAnalytics(analyticsEvent)
        }
    }


    /**
     * Signal events are saved without calling dispatchAnalytics, so they never trigger a send.
     */
    override fun storeSignalEnterEvent(regionDataId: Long, statusClass: DistanceClass) {
        val type = enterTypeOf(statusClass)
        logger.trace(tag,"store new event to repository , type: %s id: %d", type, regionDataId)
        wakefulExecutor.execute(tag) {
            type?.let {
                analyticsRepository.saveAnalytics(analyticsEncoder.encodeTypedPair(it.code, timer.currentEpoch(), regionDataId),sdkPrefs.userReference)
            }
        }
    }
    override fun storeSignalExitEvent(regionDataId: Long, statusClass: DistanceClass) {
        val type = exitTypeOf(statusClass)
        logger.trace(tag,"store new event to repository , type: %s id: %d", type, regionDataId)
        wakefulExecutor.execute(tag) {
            type?.let {
                analyticsRepository.saveAnalytics(analyticsEncoder.encodeTypedPair(it.code, timer.currentEpoch(), regionDataId),sdkPrefs.userReference)
            }
        }
    }

    /**
     * Only the code and the epoch are encoded, and this event is never dispatched.
     */
    override fun storeSimpleEvent(analyticsEvent: AnalyticsEvent) {
        logger.trace(tag,"store new event to repository, type: %s", analyticsEvent)
        wakefulExecutor.execute(tag) {
            analyticsRepository.saveAnalytics(analyticsEncoder.encodeTyped(analyticsEvent.code, timer.currentEpoch()),sdkPrefs.userReference)
        }
    }

    override fun storeBeaconEvent(beaconEvent: AnalyticsEvent,
                                  uuidID: Long, major: Int, minor: Int) {

        // Resolved on the calling thread before the task is queued, unlike the epoch, which is
        // read inside the task.
        val placeId = currentPlace?.id ?: fallbackPlaceId // fall back to the default place id when no place is set
        logger.trace(tag,"store new event to repository, type: %s uuidId: %d major: %d minor: %d place: %d", beaconEvent, uuidID, major, minor, placeId)
        wakefulExecutor.execute(tag) {
            analyticsRepository.saveAnalytics(analyticsEncoder.encodeTypedFull(beaconEvent.code, timer.currentEpoch(), uuidID, major, minor, placeId),sdkPrefs.userReference)
        }
    }

    /**
     * Assigned inside a runner task, like the clear in clearPlace.
     */
    override fun updatePlace(place: Place) {
        wakefulExecutor.execute(tag) { currentPlace = place }
    }

    /**
     * OFFER_DISCARDED and OFFER_CLICKED are absent from this list, so storing them saves without
     * sending.
     */
    private val sendableEvents = listOf(AREA_ENTER,
        AREA_EXIT,
        PLACE_ENTER,
        PLACE_EXIT,
        OFFER_ON_PLACE_ENTER,
        OFFER_ON_PLACE_EXIT,
        OFFER_ON_Area_ENTER,
        OFFER_ON_Area_EXIT,
        OFFER_ON_ASSET_GROUP_ENTER,
        OFFER_ON_ASSET_GROUP_EXIT,
        OFFER_DISPLAYED)

    /**
     * A null argument fails the contains check, and each matching event calls sendAnalytics once.
     */
    fun dispatchAnalytics(analyticsEvent: AnalyticsEvent?) {
        if (sendableEvents.contains(analyticsEvent)) {
            logger.trace(tag, "invoke sending analytics for event %s", analyticsEvent)
            analyticsSender.sendAnalytics()
        }
    }
}
