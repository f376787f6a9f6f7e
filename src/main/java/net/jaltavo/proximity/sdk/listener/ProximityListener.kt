package net.jaltavo.proximity.sdk.listener

import net.jaltavo.proximity.sdk.core.bus.area.Area
import net.jaltavo.proximity.sdk.core.bus.offer.Offer
import net.jaltavo.proximity.sdk.core.bus.offer.OfferListener
import net.jaltavo.proximity.sdk.core.bus.place.Place

interface ProximityListener {

    /**
     * Null when no place is current, so callers must handle that case.
     */
    val currentPlace: Place?

    fun addOfferListener(offerListener: OfferListener)

    /**
     * Each listener add method has a matching remove method.
     */
    fun removeOfferListener(offerListener: OfferListener)

    fun addPlaceListener(placeListener: PlaceListener)

    fun removePlaceListener(placeListener: PlaceListener)

    fun addAreaListener(areaListener: AreaListener)

    fun removeAreaListener(areaListener: AreaListener)

    fun addPlace(place: Place)

    fun addArea(area: Area)

    fun removeArea(area: Area)

    fun removePlace(place: Place)

    val areas: List<Area>

    fun addOffer(offer: Offer)

    fun clear()
}
