/*
 * Holds one stored analytics entry as an opaque byte payload with an optional user reference,
 * keyed by a nullable _id.
 */
package net.jaltavo.proximity.sdk.core.persistence.dao

class DbAnalytics {

    var _id: Long? = null

    var data: ByteArray? = null

    var userReference: String? = null

    constructor() {}

    constructor(_id: Long?, data: ByteArray, userReference: String?) {
        this._id = _id
        this.data = data
        this.userReference = userReference
    }
}
