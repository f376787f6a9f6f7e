/*
 * Holds an asset group with a name and minimum distance class; its beacons list is excluded from
 * storage, and each DbAssetGroupBeacon has its own asset_group_id field.
 */
package net.jaltavo.proximity.sdk.core.persistence.dao

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import net.jaltavo.proximity.sdk.core.di.FieldAnnotation

import nl.qbusict.cupboard.annotation.Ignore

class DbAssetGroup {

    @SerializedName("id")
    @FieldAnnotation
    var _id: Long? = null

    @FieldAnnotation
    var name: String? = null

    @FieldAnnotation
    var minimumDistanceClass: String? = null

    @Ignore
    var beacons: List<DbAssetGroupBeacon> = ArrayList()

    constructor() {}

    /**
     * Sets all four fields; name and minimumDistanceClass must be non-null arguments.
     */
    constructor(_id: Long?, name: String, minimumDistanceClass: String, beacons: List<DbAssetGroupBeacon>) {
        this._id = _id
        this.name = name
        this.minimumDistanceClass = minimumDistanceClass
        this.beacons = beacons
    }
}
