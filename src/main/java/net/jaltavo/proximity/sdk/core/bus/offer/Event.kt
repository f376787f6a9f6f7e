package net.jaltavo.proximity.sdk.core.bus.offer

/**
 * An offer action sent with the next offer request.
 */
class Event(val offerId: Long, val timestamp: Long, val action: String, val userReference: String?)
