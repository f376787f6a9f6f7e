/*
 * Record of one Wi-Fi access point by BSSID; Gson maps JSON "id" onto _id, and the three-argument
 * constructor copies its arguments into nullable fields.
 */
package net.jaltavo.proximity.sdk.core.persistence.dao

import com.google.gson.annotations.SerializedName

import net.jaltavo.proximity.sdk.core.di.FieldAnnotation

class DbWifi {

    @SerializedName("id")
    @FieldAnnotation
    var _id: Long? = null
    @FieldAnnotation
    var bssid: String? = null
    var tileName: String? = null

    constructor() {}

    constructor(_id: Long?,
                bssid: String,
                tileName: String) : this() {

        this._id = _id
        this.bssid = bssid
        this.tileName = tileName

    }
}
