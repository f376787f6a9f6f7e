package net.jaltavo.proximity.sdk.core.bus.offer

/**
 * An offer handed to OfferListener; content is the offer's JSON content as stored.
 */
class Offer(val id: Long, val content: String) {

    companion object {
        fun create(id: Long, content: String): Offer {
            return Offer(id, content)
        }
    }
}
