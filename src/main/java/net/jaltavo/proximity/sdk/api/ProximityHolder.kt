/*
 * Stands in for the SDK before it is initialized: every member, and the constructor itself, logs
 * the same error through Android's Log, and nothing else happens. Getters return fixed defaults,
 * such as false, an empty list, null or constant strings, so callers receive usable values instead
 * of exceptions.
 */
package net.jaltavo.proximity.sdk.api

import android.util.Log
import net.jaltavo.proximity.sdk.core.bus.area.Area
import net.jaltavo.proximity.sdk.core.bus.offer.DiscardReason
import net.jaltavo.proximity.sdk.core.bus.offer.OfferListener
import net.jaltavo.proximity.sdk.core.bus.place.Place
import net.jaltavo.proximity.sdk.listener.AreaListener
import net.jaltavo.proximity.sdk.listener.PlaceListener

/**
 * Placeholder [Proximity] for an SDK that is not initialized yet.
 *
 * Every call logs an error and returns a default value.
 */
@SuppressWarnings("WeakerAccess")
class ProximityHolder : Proximity {
    private val tag = javaClass.simpleName

    //region Implementation Elements
    override fun start(appId: String, environment: String) {
        logError()
    }

    override fun stop() {
        logError()
    }

    /**
     * Reports false so callers never treat the placeholder as started.
     */
    override val isRunning: Boolean
        get() {
            logError()
            return false
        }

    override val activeAreas: List<Area>
        get() {
            logError()
            return emptyList()
        }

    override val activePlace: Place?
        get() {
            logError()
            return null
        }

    /**
     * Returns an instruction message in place of a real id, so this value is not an installation
     * id.
     */
    override val sdkInstallationId: String
        get() {
            logError()
            return "Please call init() first to have a valid id."
        }

    override val domain: String
        get() {
            logError()
            return "ProximityHolderDomain"
        }

    override val userReference: String?
        get() {
            logError()
            return null
        }

    /**
     * A fixed string literal that matches the version suffix the analytics uploader sends in its
     * ver header.
     */
    override val sdkVersion: String
        get() {
            logError()
            return "2.0.0"
        }

    override fun forceMetadataNow() {
        logError()
    }

    override fun collectSignalsNow(jsonData: String) {
        logError()
    }

    override fun reportOfferDisplayed(offerId: Long) {
        logError()
    }

    override fun reportOfferDiscarded(offerId: Long, reason: DiscardReason) {
        logError()
    }

    override fun reportOfferClicked(offerId: Long) {
        logError()
    }

    override fun addOfferListener(offerListener: OfferListener) {
        logError()
    }

    override fun removeOfferListener(offerListener: OfferListener) {
        logError()
    }

    override fun addAreaListener(areaListener: AreaListener) {
        logError()
    }

    override fun removeAreaListener(areaListener: AreaListener) {
        logError()
    }

    override fun addPlaceListener(placeListener: PlaceListener) {
        logError()
    }

    override fun removePlaceListener(placeListener: PlaceListener) {
        logError()
    }

    //endregion

    private fun logError() {
        // Logs at error level on each call, so repeated use of the placeholder produces one log
        // line per call.
        Log.e(tag, "Proximity sdk is not initialized yet - did you call Proximity.init(context, appId)?")
    }

    override fun forceOfferUpdate() {
        logError()
    }

    /**
     * Logging at construction signals the uninitialized state even if no member is ever called.
     */
    init {
        logError()
    }

    override fun setHighAccuracyForLocation(enabled: Boolean) {
        logError()
    }

    /**
     * The given reference is dropped, not stored.
     */
    override fun setUserReference(userReference: String?) {
        logError()
    }
}
