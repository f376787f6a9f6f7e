/*
 * Connects the offer feature to the SDK event bus. init builds the shared Dagger component,
 * injects this module's handler and logger, and then registers the module, so EventBus delivers
 * SDK, location, place, area, asset and offer events to the onEvent methods. Each of those methods
 * hands its event to the OfferHandler. Initialization runs once per process, tracked by a
 * class-level flag.
 */
package net.jaltavo.proximity.sdk.offer

import android.content.Context

import de.greenrobot.event.EventBus

import javax.inject.Inject

import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.bus.area.AreaEvent
import net.jaltavo.proximity.sdk.core.bus.asset.AssetEvent
import net.jaltavo.proximity.sdk.core.bus.gps.LocationEvent
import net.jaltavo.proximity.sdk.core.bus.offer.OfferEvent
import net.jaltavo.proximity.sdk.core.bus.place.PlaceEvent
import net.jaltavo.proximity.sdk.core.bus.proximity.SDKEvent
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.offer.di.OfferComponentHolder
import net.jaltavo.proximity.sdk.offer.handler.OfferHandler

class OfferModule {

    private val tag = this.javaClass.simpleName

    @Inject
    lateinit var offerHandler: OfferHandler

    @Inject
    lateinit var logger: ProximityLogger

    fun init(context: Context, core: ICore, bus: EventBus) {
        // The flag lives in the companion object, so any later OfferModule instance is also
        // refused; core.logger is used because this instance's injected logger may not be set yet.
        if (isInitialized) {
            core.logger.warn(tag, "offer module is already initialized!")
            return
        }
        OfferComponentHolder.init(context, core, bus)
        // Injection must come before bus.register, otherwise an event delivered right after
        // registration would reach a handler whose lateinit offerHandler is still unset.
        OfferComponentHolder.getComponent().inject(this)
        bus.register(this)
        logger.trace(tag, "offer module successfully initialized")
        // Set last, so an exception in an earlier step leaves the flag false.
        isInitialized = true
    }

    /**
     * Sets the handler directly, with no component, bus registration or logger.
     */
    fun initMock(offer: OfferHandler) {
        offerHandler = offer
    }

    fun onEvent(event: SDKEvent.Start) {
        offerHandler.start()
    }

    fun onEvent(event: SDKEvent.Stop) {
        offerHandler.stop()
    }

    fun onEvent(event: LocationEvent.OnUpdate) {
        offerHandler.onLocationUpdate(event.location)
    }

    fun onEvent(event: PlaceEvent.Enter) {
        offerHandler.onPlaceEnter(event)
    }

    fun onEvent(event: PlaceEvent.Exit) {
        offerHandler.onPlaceExit(event)
    }

    fun onEvent(event: AreaEvent.Enter) {
        offerHandler.onAreaEnter(event)
    }

    fun onEvent(event: AreaEvent.Exit) {
        offerHandler.onAreaExit(event)
    }

    fun onEvent(event: AssetEvent.AssetGroupEnter) {
        offerHandler.onAssetGroupEnter(event)
    }

    fun onEvent(event: AssetEvent.AssetGroupExit) {
        offerHandler.onAssetGroupExit(event)
    }

    fun onEvent(event: SDKEvent.ForceOfferUpdate) {
        offerHandler.forceUpdate()
    }

    fun onEvent(event: OfferEvent.Displayed) {
        offerHandler.onOfferDisplayed(event.offerId, "offer_displayed")
    }

    fun onEvent(event: SDKEvent.EnvironmentChanged) {
        offerHandler.onEnvironmentChanged()
    }

    companion object {
        private var isInitialized = false
    }
}
