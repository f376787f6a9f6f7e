/*
 * Reacts to location, area, asset group and place events by downloading location-based offers and
 * posting matching ones on the event bus. Each public entry point hands its work to the task
 * runner, and the handler state (active flag, current place, entered areas, last location) is read
 * and written inside those tasks. A location update downloads offers only when the offer cache
 * reports itself stale for that location. A forced update or environment change downloads from the
 * last stored location. After a successful download, offers are fired again for the place and
 * areas the handler still holds.
 */
package net.jaltavo.proximity.sdk.offer.handler

import android.location.Location
import de.greenrobot.event.EventBus
import java.io.IOException
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.HashSet
import java.util.Locale
import javax.inject.Inject
import net.jaltavo.proximity.sdk.core.bus.area.Area
import net.jaltavo.proximity.sdk.core.bus.area.AreaEvent
import net.jaltavo.proximity.sdk.core.bus.asset.AssetEvent
import net.jaltavo.proximity.sdk.core.bus.offer.OfferEvent
import net.jaltavo.proximity.sdk.core.bus.place.Place
import net.jaltavo.proximity.sdk.core.bus.place.PlaceEvent
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.OfferStore
import net.jaltavo.proximity.sdk.core.persistence.dao.DbOffer
import net.jaltavo.proximity.sdk.offer.network.OfferRequest
import net.jaltavo.proximity.sdk.offer.network.OfferService
import net.jaltavo.proximity.sdk.offer.preferences.OfferCache

/**
 * OfferHandler triggers events on incoming AssetEvents and PlaceEvents
 */
internal class DefaultOfferHandler @Inject
constructor(private val wakefulExecutor: TaskRunner,

            private val logger: ProximityLogger,

            private val offerService: OfferService,
            private val sdkPrefs: IdentityStore,
            private val offerRepository: OfferStore,
            private val offerPrefs: OfferCache,

            private val bus: EventBus,

            private val timer: Timer) : OfferHandler {

    // Set on place enter and cleared on place exit, stop and environment change. After a download,
    // triggerEnterOffers uses it to fire place_enter offers again.
    var currentPlace: Place? = null
    // Only start sets this to true and only stop sets it to false. While it is false,
    // handleLocation, triggerOffers and updateOffers return early.
    var active = false

    // Areas entered and not yet exited. Because this is a set, an equal area entered twice is held
    // once, and one exit removes it.
    private val areas: MutableSet<Area> = HashSet()

    // Stored only for non-null locations that arrive while the handler is active. updateOffers
    // downloads from this location.
    private var lastLocation: Location? = null

    // The domain value goes directly after "offer" with no separator added.
    private fun buildOffersUrl() = "https://offer${sdkPrefs.serviceDomain}/offers"

    // The flag is set inside a runner task, like every other state change here, and not on the
    // caller's thread.
    override fun start() {
        wakefulExecutor.execute(tag) {
            active = true
        }
    }

    // The log line is written on the caller's thread, while the store call runs later in the
    // runner.
    override fun onOfferDisplayed(offerId: Long, action: String) {
        logger.debug(tag, "saving displayed offer %d", offerId)
        wakefulExecutor.execute(tag) {
            offerRepository.deleteOffers(offerId, action)
        }
    }

    override fun onLocationUpdate(location: Location) {
        wakefulExecutor.execute(tag) {
            handleLocation(location)
        }
    }

    // Null locations and locations that arrive while inactive leave lastLocation unchanged. An
    // accepted location is stored even when the cache is fresh and no download follows.
    internal fun handleLocation(location: Location?) {
        if (location == null) {
            logger.error(tag, "received location is null, ignoring location update")
            return
        }

        if (!active) {
            logger.debug(tag, "sdk is not active, ignoring onLocationUpdate")
            return
        }

        lastLocation = location

        if (offerPrefs.isStale(location)) {
            logger.debug(tag, "offer cache is expired, downloading new offers")
            downloadOffers(buildOffersUrl(), location)
        } else {
            logger.trace(tag, "offer cache is not expired yet, ignoring location updates")
        }
    }

    internal fun downloadOffers(url: String, location: Location) {
        // Coordinates are cut to three decimals before they are sent (see toLatLon).
        val (lat, lon) = toLatLon(location)

        // These events are read before the request is built, so after a successful save only the
        // events sent in this request are deleted. Events recorded after this read are kept for
        // the next download.
        val displayedOffers = offerRepository.findEvents()
        val appId = sdkPrefs.appId
        var offerRequest: OfferRequest? = null
        // With no app id no request is built, and the method ends in the error branch at the
        // bottom.
        appId?.let {
            offerRequest = OfferRequest(
                    lat = lat, lon = lon,
                    appId = appId,
                    sdkId = sdkPrefs.sdkInstallationId,
                    userReference = sdkPrefs.userReference,
                    sdkVersion = "android.2.0.0",
                    requestTime = timer.currentEpoch(),
                    events = displayedOffers)
        }

        if (offerRequest != null) {
            val offerCall = offerService.getOffers(url, offerRequest!!)
            try {
                logger.trace(tag, "requesting offers with url: %s", offerCall.request().url().toString())

                // Blocking call, run on whatever thread the runner gives this task.
                val response = offerCall.execute()
                logger.debug(tag, "received offer response with status code: %d", response.code())

                // Only status 200 counts as success. Any other code, including other 2xx codes, is
                // logged with its error body.
                if (response.code() == 200) {

                    val offerResponse = response.body()
                    if (offerResponse != null) {
                        // Offers missing required fields are dropped before saving. The response
                        // is then handed to the cache that isStale checks.
                        offerRepository.saveOffers(filterValidOffers(offerResponse.offers))
                        offerPrefs.saveResponse(offerResponse)

                        val deleteIds = displayedOffers.map { it.offerId }
                        offerRepository.deleteOffersByIds(deleteIds)

                        // Re-fires enter offers for the current place and held areas, so fresh
                        // offers reach places the device is already in.
                        triggerEnterOffers()
                    } else {
                        logger.error(tag, "response body is null")
                    }
                } else {
                    logger.error(tag, "offer download failed with code: %d, message: %s", response.code(), response.errorBody()?.string())
                }
            } catch (e: IOException) {
                logger.error(tag, "offer download failed with cause: %s", e.message)
                e.printStackTrace()
            } catch (e: Exception) {
                logger.error(tag, "offer save failed with cause: %s", e.message)
                e.printStackTrace()
            }
        } else {
            logger.error(tag, "could not build offer request, because no app id is available")
        }
    }

    // Keeps only offers with id, content, start and end all non-null. For example, three offers
    // where one lacks end yield two.
    internal fun filterValidOffers(offers: List<DbOffer>): List<DbOffer> {
        return offers.filter {
            validateOffer(it) != null
        }
    }

    ///If the offer does not have @param start and @param end, @param content or @param id set, return null
    private fun validateOffer(offer: DbOffer): DbOffer? {
        return if (offer._id != null && offer.content != null && offer.start != null && offer.end != null) {
            offer
        } else {
            null
        }
    }

    override fun onAreaEnter(enter: AreaEvent.Enter) {
        wakefulExecutor.execute(tag) {
            areas.add(enter.area)

            triggerOffers(enter.area.id, "area_enter")
        }
    }

    override fun onAreaExit(exit: AreaEvent.Exit) {
        wakefulExecutor.execute(tag) {
            areas.remove(exit.area)

            triggerOffers(exit.area.id, "area_exit")
        }
    }

    override fun onAssetGroupEnter(enter: AssetEvent.AssetGroupEnter) {
        wakefulExecutor.execute(tag) {
            logger.debug(tag, "handle AssetGroupEnter for " + enter.group)

            triggerOffers(enter.group.id, "asset_enter")

        }
    }

    override fun onAssetGroupExit(exit: AssetEvent.AssetGroupExit) {
        wakefulExecutor.execute(tag) {
            logger.debug(tag, "handle AssetGroupExit for " + exit.group)

            triggerOffers(exit.group.id, "asset_exit")

        }
    }

    override fun onPlaceEnter(enter: PlaceEvent.Enter) {
        wakefulExecutor.execute(tag) {

            currentPlace = enter.place

            triggerOffers(enter.place.id, "place_enter")

        }
    }

    override fun onPlaceExit(exit: PlaceEvent.Exit) {
        wakefulExecutor.execute(tag) {

            currentPlace = null

            triggerOffers(exit.place.id, "place_exit")

        }
    }

    override fun stop() {
        wakefulExecutor.execute(tag) {
            currentPlace = null
            areas.clear()
            active = false
        }
    }

    // Looks up stored offers for this source id and action and posts one Triggered event per
    // offer. An empty result posts nothing.
    internal fun triggerOffers(sourceId: Long, action: String) {
        if (!active) {
            logger.debug(tag, "sdk is not active, ignoring %s", action)
            return
        }

        val offers = offerRepository.findOffers(sourceId, action)

        logger.debug(tag, "found %d offers for source: %d and action: %s", offers.size, sourceId, action)
        offers.forEach({ offer ->
            bus.post(OfferEvent.Triggered(offer, sourceId, action))
        })
    }

    // Only place and area enters are replayed. Asset groups are not tracked, so their offers are
    // not fired again.
    private fun triggerEnterOffers() {
        if (currentPlace != null) {
            triggerOffers(currentPlace!!.id, "place_enter")
        }

        areas.forEach { area -> triggerOffers(area.id, "area_enter") }
    }

    internal data class LatLon(val lat: Double, val long: Double)

    // RoundingMode.DOWN truncates toward zero. For example, 52.52437 becomes "52.524" and
    // -13.40579 becomes "-13.405", which are then parsed back to doubles.
    internal fun toLatLon(location: Location): LatLon {
        /**
         * Locale.US gives a '.' decimal separator, which parseDouble needs.
         */
        val formatter = NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
        formatter.roundingMode = RoundingMode.DOWN
        formatter.maximumFractionDigits = 3

        val latStr = formatter.format(location.latitude)
        val lat = java.lang.Double.parseDouble(latStr)
        val lonStr = formatter.format(location.longitude)
        val lon = java.lang.Double.parseDouble(lonStr)

        return LatLon(lat, lon)
    }

    override fun forceUpdate() {
        wakefulExecutor.execute(tag) {
            this.updateOffers()
        }
    }

    // The place and areas are cleared before the download, so the replay that follows it fires
    // nothing until new enter events arrive.
    override fun onEnvironmentChanged() {
        logger.debug(tag, "environment changed, updating offers")
        wakefulExecutor.execute(tag) {
            currentPlace = null
            areas.clear()
            updateOffers()
        }
    }

    // Returns the same set instance the handler changes, not a copy.
    fun getAreas(): Set<Area> {
        return areas
    }

    // Skips the cache staleness check that handleLocation applies, and always downloads when a
    // last location exists.
    internal fun updateOffers() {
        if (!active) {
            logger.debug(tag, "sdk not active, ignoring new forced offer update")
            return
        }
        val location = lastLocation
        if (location != null) {
            downloadOffers(buildOffersUrl(), location)
        } else {
            logger.warn(tag, "no last location available to start offer download")
        }
    }

    // Used as the tag for every log call and runner task in this class.
    private val tag = this.javaClass.simpleName

}
