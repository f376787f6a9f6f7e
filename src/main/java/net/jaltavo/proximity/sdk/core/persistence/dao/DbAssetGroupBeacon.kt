/*
 * Holds a beacon identified by uuid, major and minor, five nullable integer fields named for range
 * changes, and the asset_group_id of its group. Its fields match DbBeacon except that
 * asset_group_id stands where tileName does.
 */
package net.jaltavo.proximity.sdk.core.persistence.dao

import com.google.gson.annotations.SerializedName

import net.jaltavo.proximity.sdk.core.di.FieldAnnotation

/**
 * Beacon assigned to an asset group
 */
class DbAssetGroupBeacon {

    /**
     * Identifier
     */
    @SerializedName("id")
    @FieldAnnotation
    var _id: Long? = null

    /**
     * Beacon identifier
     */
    @FieldAnnotation
    var uuid: String? = null

    @FieldAnnotation
    var major: Int? = null

    @FieldAnnotation
    var minor: Int? = null

    @FieldAnnotation
    var farToNear: Int? = null

    @FieldAnnotation
    var immediateToNear: Int? = null

    @FieldAnnotation
    var nearToFar: Int? = null

    @FieldAnnotation
    var nearToImmediate: Int? = null

    @FieldAnnotation
    var outsideToFar: Int? = null


    /**
     * Asset group identifier
     */
    var asset_group_id: Long? = null

    constructor() {}

    /**
     * The five range-change values are not parameters, so they stay null after this constructor.
     */
    constructor(_id: Long?, uuid: String, major: Int?, minor: Int?, asset_group_id: Long?) {
        this._id = _id
        this.uuid = uuid
        this.major = major
        this.minor = minor
        this.asset_group_id = asset_group_id
    }
}
