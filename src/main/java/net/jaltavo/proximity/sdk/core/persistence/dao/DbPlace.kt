/*
 * Mutable record of a place; Gson maps JSON "id" onto _id, and init creates the four child lists
 * empty so callers can add to them at once.
 */
package net.jaltavo.proximity.sdk.core.persistence.dao

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import net.jaltavo.proximity.sdk.core.di.FieldAnnotation

import nl.qbusict.cupboard.annotation.Ignore

class DbPlace {
    @SerializedName("id")
    @FieldAnnotation
    var _id: Long? = null
    @FieldAnnotation
    var name: String? = null
    @FieldAnnotation
    var partnerId: String? = null
    @FieldAnnotation
    var placeId: String? = null
    var tileName: String? = null
    /**
     * Cupboard skips these Ignore-marked lists when it stores this object.
     */
    @Ignore
    var areas: MutableList<DbArea>

    @Ignore
    var geofences: MutableList<DbGeofence>

    @Ignore
    var beacons: MutableList<DbBeacon>

    @Ignore
    var wifis: MutableList<DbWifi>

    init {
        areas = ArrayList()
        geofences = ArrayList()
        beacons = ArrayList()
        wifis = ArrayList()
    }
}
