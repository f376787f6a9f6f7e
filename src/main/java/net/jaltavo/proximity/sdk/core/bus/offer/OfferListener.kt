package net.jaltavo.proximity.sdk.core.bus.offer

/**
 * Gets only the Offer, not the source id and action that Triggered carries.
 */
interface OfferListener {
    fun onOfferTriggered(offer: Offer)
}
