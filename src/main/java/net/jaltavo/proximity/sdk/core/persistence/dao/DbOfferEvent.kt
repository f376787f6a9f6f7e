/*
 * Internal record of one action on an offer; the four-argument constructor sets every field, while
 * the empty one leaves all four null.
 */
package net.jaltavo.proximity.sdk.core.persistence.dao

internal class DbOfferEvent {

    var offerId: Long? = null
    var timestamp: Long? = null
    var action: String? = null
    var userReference: String? = null

    constructor() {}

    constructor(offerId: Long?,
                timestamp: Long?,
                action: String?,
                userReference: String?) : this() {

        this.offerId = offerId
        this.timestamp = timestamp
        this.action = action
        this.userReference = userReference
    }
}
