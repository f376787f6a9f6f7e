/*
 * Defines the contract for offer handling: lifecycle start and stop, forced and environment-driven
 * refreshes, reports of displayed offers, and callbacks for location updates and enters and exits
 * of areas, asset groups and places.
 */
package net.jaltavo.proximity.sdk.offer.handler

import android.location.Location
import net.jaltavo.proximity.sdk.core.bus.area.AreaEvent
import net.jaltavo.proximity.sdk.core.bus.asset.AssetEvent
import net.jaltavo.proximity.sdk.core.bus.place.PlaceEvent

interface OfferHandler {

    fun start()
    fun stop()
    fun onEnvironmentChanged()
    fun forceUpdate()

    /**
     * Passes on the id and action of an offer after it has been displayed.
     */
    fun onOfferDisplayed(offerId: Long, action: String)

    fun onLocationUpdate(location: Location)

    fun onAreaEnter(enter: AreaEvent.Enter)
    fun onAreaExit(exit: AreaEvent.Exit)
    fun onAssetGroupEnter(enter: AssetEvent.AssetGroupEnter)
    fun onAssetGroupExit(exit: AssetEvent.AssetGroupExit)
    fun onPlaceEnter(enter: PlaceEvent.Enter)
    fun onPlaceExit(exit: PlaceEvent.Exit)

}
