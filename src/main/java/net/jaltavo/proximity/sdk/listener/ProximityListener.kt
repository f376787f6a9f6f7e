/*
 * Contract for a hub that exposes the current place and areas, registers and unregisters offer,
 * place and area listeners, and takes enter, exit and offer-triggered events, plus a reset.
 */
package net.jaltavo.proximity.sdk.listener

import net.jaltavo.proximity.sdk.core.bus.area.Area
import net.jaltavo.proximity.sdk.core.bus.offer.Offer
import net.jaltavo.proximity.sdk.core.bus.offer.OfferListener
import net.jaltavo.proximity.sdk.core.bus.place.Place

interface ProximityListener {

    /**
     * Nullable, so callers must handle having no current place.
     */
    fun getCurrentPlace(): Place?

    fun addOfferListener(offerListener: OfferListener)

    fun removeOfferListener(offerListener: OfferListener)

    fun addPlaceListener(placeListener: PlaceListener)

    fun removePlaceListener(placeListener: PlaceListener)

    fun addAreaListener(areaListener: AreaListener)

    fun removeAreaListener(areaListener: AreaListener)

    fun onPlaceEnter(place: Place)

    fun onAreaEnter(area: Area)

    fun onAreaExit(area: Area)

    fun onPlaceExit(place: Place)

    fun getAreas(): List<Area>

    fun onOfferTriggered(offer: Offer)

    fun reset()
}
