/*
 * Plain mutable record of one geofence circle; Gson maps the JSON key "id" onto _id, and the full
 * constructor copies its five arguments into the nullable fields.
 */
package net.jaltavo.proximity.sdk.core.persistence.dao

import com.google.gson.annotations.SerializedName

import net.jaltavo.proximity.sdk.core.di.FieldAnnotation

class DbGeofence {

    @SerializedName("id")
    @FieldAnnotation
    var _id: Long? = null
    @FieldAnnotation
    var lat: Double? = null
    @FieldAnnotation
    var lon: Double? = null
    @FieldAnnotation
    var rad: Double? = null
    /**
     * Unlike the other four fields, tileName has no FieldAnnotation.
     */
    var tileName: String? = null

    constructor() {}

    constructor(_id: Long?,
                lat: Double?,
                lon: Double?,
                rad: Double?,
                tileName: String) : this() {

        this._id = _id
        this.lat = lat
        this.lon = lon
        this.rad = rad
        this.tileName = tileName

    }
}
