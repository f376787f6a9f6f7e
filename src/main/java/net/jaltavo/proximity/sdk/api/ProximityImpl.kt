/*
 * Implements the Proximity facade by sending each public call to one of three places: the injected
 * listener registry, the identity store, or an event posted on the EventBus for other SDK
 * components to handle. The component in ProximityComponentHolder must already be set up when an
 * instance is created. A private running flag gates start and stop, so repeated calls are logged
 * and ignored. Area and place queries read the listener's current state, while offer reports,
 * signal collection and forced updates are only posted as events and return at once.
 */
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
import net.jaltavo.proximity.sdk.di.ProximityComponentHolder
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
     * Read through isRunning and changed by start and stop. Because setRunning is public, the flag
     * can also change without any Start or Stop event being posted.
     */
    private var running = false

    fun setRunning(running: Boolean) {
        this.running = running
    }

    /**
     * Any injected field read before this call throws UninitializedPropertyAccessException, since
     * all four are lateinit.
     */
    init {
        // fills the injected fields above
        ProximityComponentHolder.getComponent().inject(this)
    }

    override val sdkVersion: String get() = "2.0.0"

    override fun addAreaListener(areaListener: AreaListener) {
        logger.debug(tag, "adding area listener")
        listener.addAreaListener(areaListener)
    }

    override fun addOfferListener(offerListener: OfferListener) {
        logger.debug(tag, "adding offer listener")
        listener.addOfferListener(offerListener)
    }

    override fun addPlaceListener(placeListener: PlaceListener) {
        logger.debug(tag, "adding place listener")
        listener.addPlaceListener(placeListener)
    }

    /**
     * The JSON text is passed inside the event without being parsed or checked here.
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
     * Each read goes to the listener again, nothing is cached here, so after stop has reset the
     * listener this reflects the cleared state.
     */
    override val activeAreas: List<Area>
        get() = listener.getAreas()

    override val activePlace: Place?
        get() = listener.getCurrentPlace()

    override val domain: String
        get() = "proximity-lps.com"

    /**
     * Both identity values come straight from the store on each read, so setUserReference changes
     * are visible at once.
     */
    override val sdkInstallationId: String
        get() = sdkPrefs.sdkInstallationId

    override val userReference: String?
        get() = sdkPrefs.userReference

    override val isRunning: Boolean
        get() = running

    override fun removeAreaListener(areaListener: AreaListener) {
        logger.debug(tag, "removing area listener")
        listener.removeAreaListener(areaListener)
    }

    override fun removeOfferListener(offerListener: OfferListener) {
        logger.debug(tag, "removing offer listener")
        listener.removeOfferListener(offerListener)
    }

    override fun removePlaceListener(placeListener: PlaceListener) {
        logger.debug(tag, "removing place listener")
        listener.removePlaceListener(placeListener)
    }

    override fun reportOfferClicked(offerId: Long) {
        logger.debug(tag, "received offer clicked report for offer $offerId")
        bus.post(OfferEvent.Clicked(offerId))
    }

    /**
     * The discard reason is forwarded unchanged with the offer id, and how it is used is up to
     * whoever handles OfferEvent.Discarded.
     */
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
     * Written directly to the store with no running check and no event; null is accepted.
     */
    override fun setUserReference(userReference: String?) {
        sdkPrefs.userReference = userReference
    }

    override fun start(appId: String, environment: String) {

        if(isRunning) {
            logger.warn(tag,"SDK is already running, ignoring start()")
            return
        }

        // The flag is set before Start is posted, so a start call made while Start is being
        // handled returns early.
        setRunning(running = true)
        logger.info(tag, "starting SDK")

        bus.post(SDKEvent.Start())
        // The appId and environment are stored only after Start has been posted.
        sdkPrefs.setAppId(appId)
        sdkPrefs.setEnvironment(environment)
    }

    /**
     * Clears the running flag and the listener's active areas and place before posting Stop.
     */
    override fun stop() {

        if(!isRunning) {
            logger.warn(tag,"SDK is already not running, ignoring stop()")
            return
        }

        logger.info(tag, "stopping SDK")

        setRunning(false)
        listener.reset()
        bus.post(SDKEvent.Stop())
    }
}
