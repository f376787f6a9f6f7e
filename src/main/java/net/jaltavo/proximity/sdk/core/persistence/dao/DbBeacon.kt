/*
 * Holds a beacon keyed by _id, with uuid, major, minor, five range-change integers and a tile
 * name. CupboardOpenHelper indexes its tileName column and makes uuid, major and minor unique
 * together.
 */
package net.jaltavo.proximity.sdk.core.persistence.dao

import com.google.gson.annotations.SerializedName

import net.jaltavo.proximity.sdk.core.di.FieldAnnotation

/**
 * Database entity for a beacon
 */

class DbBeacon {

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
     * Tile name
     */
    var tileName: String? = null

    constructor() {}

    /**
     * The range-change values stay null here; uuid and tileName must be non-null arguments.
     */
    constructor(_id: Long?, uuid: String, major: Int?, minor: Int?, tileName: String) {
        this._id = _id
        this.uuid = uuid
        this.major = major
        this.minor = minor
        this.tileName = tileName
    }
}
