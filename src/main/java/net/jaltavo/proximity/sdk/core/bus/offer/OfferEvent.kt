package net.jaltavo.proximity.sdk.core.bus.offer

/**
 * Grouping for the offer event types posted on the bus.
 */
class OfferEvent {

    /**
     * These are plain classes, not data classes, so equality is by reference.
     */
    class Triggered(val offer: Offer, val sourceId: Long, val action: String)

    class Clicked(val offerId: Long)

    class Discarded(val offerId: Long, val reason: DiscardReason)

    class Displayed(val offerId: Long)
}
