package net.jaltavo.proximity.sdk.api

import android.app.Application
import net.jaltavo.proximity.sdk.ProximityModule
import net.jaltavo.proximity.sdk.core.bus.area.Area
import net.jaltavo.proximity.sdk.core.bus.offer.DiscardReason
import net.jaltavo.proximity.sdk.core.bus.offer.OfferListener
import net.jaltavo.proximity.sdk.core.bus.place.Place
import net.jaltavo.proximity.sdk.core.logger.DefaultProximityLogger
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.listener.AreaListener
import net.jaltavo.proximity.sdk.listener.PlaceListener

/**
 * Public API of the Proximity SDK.
 */
interface Proximity {
    //region Implementation Elements
    /**
     * Builder for all internal objects of the Proximity SDK.
     */
    class Builder(private val app: Application) {
        /**
         * Starts as the default logger; passing null to logger() replaces it with null, which
         * reaches ProximityModule.initialize unchanged.
         */
        var logger: ProximityLogger? = DefaultProximityLogger()

        /**
         * Initialises ProximityModule with the application and logger, then returns the module's
         * shared instance; later logger() calls do not affect an instance already built.
         */
        fun build(): Proximity {
            ProximityModule.init(app, logger)
            return ProximityModule.getInstance()
        }

        /**
         * Returns this builder so calls can be chained before build().
         */
        fun logger(logger: ProximityLogger?): Builder {
            this.logger = logger
            return this
        }
    }

    /**
     * Starts the SDK with the given app id and environment.
     *
     * @param appId - The App ID
     */
    fun start(appId: String, environment: String)
    /**
     * Stops the SDK.
     */
    fun stop()
    /**
     * Checks whether the SDK is currently running (started).
     */
    val isRunning: Boolean
    //endregion

    //region Public Configuration API
    /**
     * Enables or disables the high accuracy mode for location updates.
     * @param enabled enables the high accuracy mode for location updates.
     */
    fun setHighAccuracyForLocation(enabled: Boolean)
    //endregion

    //region Public functional API
    /**
     * @return the active areas at this moment.
     */
    val activeAreas: List<Area>
    /**
     * @return the active place, if any.
     */
    val activePlace: Place?
    /**
     * Provides the current installation id of the Proximity SDK.
     *
     * @return the SDK installation id
     */
    val sdkInstallationId: String
    /**
     * Gets the user reference of the currently associated user.
     */
    val userReference: String?
    /**
     * Sets the user reference for the currently associated user.
     * @param userReference the user reference, or null.
     */
    fun setUserReference(userReference: String?)
    /**
     * Provides the current version of the Proximity SDK.
     *
     * @return the current version of the SDK.
     */
    val sdkVersion: String
    /**
     * Provides the current domain of the Proximity SDK
     *
     * @return the current domain
     */
    val domain: String
    /**
     * Forces the collection of meta data once.
     */
    fun forceMetadataNow()
    /**
     * Collects the given signal JSON directly.
     */
    fun collectSignalsNow(jsonData: String)
    /**
     * Reports the displayed state for the offer with the given offer id.
     */
    fun reportOfferDisplayed(offerId: Long)
    /**
     * Reports the clicked state for the offer with the given offer id.
     */
    fun reportOfferClicked(offerId: Long)
    /**
     * Reports the discarded state for the offer with the given offer id.
     */
    fun reportOfferDiscarded(offerId: Long, reason: DiscardReason)
    /**
     * Adds an AreaListener to be notified about areas of interest
     */
    fun addAreaListener(areaListener: AreaListener)
    /**
     * Removes an AreaListener to be notified about areas of interest
     */
    fun removeAreaListener(areaListener: AreaListener)
    /**
     * Adds a PlaceListener to be notified about places of interest
     */
    fun addPlaceListener(placeListener: PlaceListener)
    /**
     * Removes a PlaceListener to be notified about places of interest
     */
    fun removePlaceListener(placeListener: PlaceListener)
    /**
     * Adds an OfferListener to be notified about offers
     */
    fun addOfferListener(offerListener: OfferListener)
    /**
     * Removes an OfferListener to be notified about offers
     */
    fun removeOfferListener(offerListener: OfferListener)
    //endregion

    /**
     * Forces an update of the offers now.
     */
    fun forceOfferUpdate()
}
