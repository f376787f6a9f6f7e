package net.jaltavo.proximity.sdk.analytics.handler

import net.jaltavo.proximity.sdk.core.bus.offer.DiscardReason
import net.jaltavo.proximity.sdk.core.bus.place.Place
import net.jaltavo.proximity.sdk.core.common.DistanceClass

/**
 * Implementations store each event persistently. Whether it is also sent right away depends on the
 * event type.
 */
interface AnalyticsHandler {

    /**
     * store event to repository persistent analytics ( generic use case )
     */
    fun storeEvent(placeId: Long, analyticsEvent: AnalyticsEvent)

    /**
     * store event to repository persistent analytics (offer specific cases)
     */
    fun storeDiscardedEvent(placeId: Long, analyticsEvent: AnalyticsEvent, reason: DiscardReason)

    /**
     * store event to repository persistent analytics ( ACTION event type )
     */
    fun storeActionEvent(placeId: Long, sourceId: Long, action: String)


    /**
     * store event to repository persistent analytics ( generic use case ) without place
     */
    fun storeSimpleEvent(analyticsEvent: AnalyticsEvent)

    /**
     * update place for analytics
     */
    fun updatePlace(place: Place)

    /**
     * clear place for analytics
     */
    fun clearPlace()

    /**
     * Store beacon event with beacon data in analytics
     */
    fun storeBeaconEvent(beaconEvent: AnalyticsEvent,
                         uuidID: Long, major: Int, minor: Int)

    /**
     * Records entering a region at the given distance class. Classes with no matching event are
     * ignored.
     */
    fun storeSignalEnterEvent(regionDataId: Long, statusClass: DistanceClass)

    /**
     * Records leaving a region at the given distance class. Classes with no matching event are
     * ignored.
     */
    fun storeSignalExitEvent(regionDataId: Long, statusClass: DistanceClass)

}
