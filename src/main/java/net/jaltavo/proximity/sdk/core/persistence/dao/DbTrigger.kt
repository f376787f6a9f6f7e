/*
 * Links an offer, by offerId, to a sourceId and action.
 */
package net.jaltavo.proximity.sdk.core.persistence.dao

class DbTrigger {

    var _id: Long? = null
    var action: String? = null
    var offerId: Long? = null
    var sourceId: Long? = null
}
