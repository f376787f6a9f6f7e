package net.jaltavo.proximity.sdk.api

import de.greenrobot.event.EventBus

import javax.inject.Inject

import net.jaltavo.proximity.sdk.core.bus.area.Area
import net.jaltavo.proximity.sdk.core.bus.gps.GpsEvent
import net.jaltavo.proximity.sdk.core.bus.offer.DiscardReason
import net.jaltavo.proximity.sdk.core.bus.offer.OfferEvent
import net.jaltavo.proximity.sdk.core.bus.offer.OfferListener
import net.jaltavo.proximity.sdk.core.bus.place.Place
import net.jaltavo.proximity.sdk.core.bus.proximity.SDKEvent
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.di.ProximityHolder2
import net.jaltavo.proximity.sdk.listener.AreaListener
import net.jaltavo.proximity.sdk.listener.PlaceListener
import net.jaltavo.proximity.sdk.listener.ProximityListener

class ProximityImpl : Proximity {

    @Inject
    lateinit var logger: ProximityLogger
    @Inject
    lateinit var bus: EventBus
    @Inject
    lateinit var listener: ProximityListener
    @Inject
    lateinit var sdkPrefs: IdentityStore


    private val tag = javaClass.simpleName

    /**
     * Tracks only whether start() or stop() was called last on this instance; the check and the
     * set are not synchronized, so concurrent calls can both pass the guard.
     */
    private var running = false

    fun setRunning(running: Boolean) {
        this.running = running
    }

    /**
     * Injection must run before any member touches logger, bus, listener or sdkPrefs, otherwise
     * the lateinit fields throw on first access.
     */
    init {
        // fills the injected fields above
        ProximityHolder2.component.inject(this)
    }

    override fun getSdkVersion() : String = "2.0.0"

    override fun addAreaListener(areaListener: AreaListener) {
        logger.debug(tag, "adding area listener")
        listener.addListener(areaListener)
    }

    override fun addOfferListener(offerListener: OfferListener) {
        logger.debug(tag, "adding offer listener")
        listener.addListener(offerListener)
    }

    override fun addPlaceListener(placeListener: PlaceListener) {
        logger.debug(tag, "adding place listener")
        listener.addListener(placeListener)
    }

    /**
     * jsonData is forwarded unchanged inside the CollectSignals event.
     */
    override fun collectSignalsNow(jsonData: String) {
        logger.debug(tag, "collecting signals around the user")
        bus.post(SDKEvent.CollectSignals(jsonData))
    }

    override fun forceMetadataNow() {
        logger.info(tag, "enforcing metadata download")
        bus.post(SDKEvent.ForceMetadataUpdate())
    }

    override fun forceOfferUpdate() {
        logger.info(tag, "enforcing offer download")
        bus.post(SDKEvent.ForceOfferUpdate())
    }

    /**
     * Both getters delegate to the listener registry, so after stop() they reflect its cleared
     * state.
     */
    override fun getActiveAreas(): List<Area> {
        return listener.getActiveAreas()
    }

    override fun getActivePlace(): Place? {
        return listener.getActivePlace()
    }

    override fun getDomain(): String {
        return "proximity-lps.com"
    }

    override fun getSdkInstallationId() : String {
        return sdkPrefs.sdkInstallationId
    }

    override fun getUserReference() : String? {
        return sdkPrefs.userReference
    }

    override fun isRunning(): Boolean {
        return running
    }

    override fun removeAreaListener(areaListener: AreaListener) {
        logger.debug(tag, "removing area listener")
        listener.removeListener(areaListener)
    }

    override fun removeOfferListener(offerListener: OfferListener) {
        logger.debug(tag, "removing offer listener")
        listener.removeListener(offerListener)
    }

    override fun removePlaceListener(placeListener: PlaceListener) {
        logger.debug(tag, "removing place listener")
        listener.removeListener(placeListener)
    }

    /**
     * Report methods only post the event with the given offerId; no check is made here that the
     * offer exists or that the SDK is running.
     */
    override fun reportOfferClicked(offerId: Long) {
        logger.debug(tag, "received offer clicked report for offer $offerId")
        bus.post(OfferEvent.Clicked(offerId))
    }

    override fun reportOfferDiscarded(offerId: Long, reason: DiscardReason) {
        logger.debug(tag, "received offer discarded report for offer $offerId")
        bus.post(OfferEvent.Discarded(offerId, reason))
    }

    override fun reportOfferDisplayed(offerId: Long) {
        logger.debug(tag, "received offer displayed report for offer $offerId")
        bus.post(OfferEvent.Displayed(offerId))
    }

    override fun setHighAccuracyForLocation(enabled: Boolean) {
        logger.info(tag, "setting accuracy to $enabled")
        bus.post(GpsEvent.AccuracyChange(enabled))
    }

    /**
     * Null is passed through to the store unchanged.
     */
    override fun setUserReference(userReference: String?) {
        return sdkPrefs.setUserReference(userReference)
    }

    /**
     * Posts Start before saving appId and environment, so a subscriber reacting to Start
     * synchronously may read the previous values from sdkPrefs. A second call while running is
     * ignored, including any new appId or environment.
     */
    override fun start(appId: String, environment: String) {

        if(isRunning()) {
            logger.warn(tag,"SDK is already running, ignoring start()")
            return
        }

        setRunning(running = true)
        logger.info(tag, "starting SDK")

        bus.post(SDKEvent.Start())
        sdkPrefs.setAppId(appId)
        sdkPrefs.setEnvironment(environment)
    }

    /**
     * Clears the running flag and all registered listeners before posting Stop, so no listener
     * registered through this instance is notified of events raised while handling Stop. Listeners
     * must be added again after a restart.
     */
    override fun stop() {

        if(!isRunning()) {
            logger.warn(tag,"SDK is already not running, ignoring stop()")
            return
        }

        logger.info(tag, "stopping SDK")

        setRunning(false)
        listener.clear()
        bus.post(SDKEvent.Stop())
    }
}
