/*
 * Describes an area: its place, name, minimum distance class and tile name are stored, while the
 * signals list is marked to be ignored for storage.
 */
package net.jaltavo.proximity.sdk.core.persistence.dao

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import net.jaltavo.proximity.sdk.core.di.FieldAnnotation

import nl.qbusict.cupboard.annotation.Ignore

class DbArea {

    /**
     * Identifier
     */
    @SerializedName("id")
    @FieldAnnotation
    var _id: Long? = null

    /**
     * Place the area belongs to
     */
    var place_id: Long? = null

    /**
     * Area name
     */
    @FieldAnnotation
    var name: String? = null

    @FieldAnnotation
    var minimumDistanceClass: String? = null

    /**
     * Tile name
     */
    var tileName: String? = null

    /**
     * List of identifiers assigned to the area
     */
    @Ignore
    var signals: List<Long> = ArrayList()

    constructor() {}

    /**
     * Sets every field from its argument; name, minimumDistanceClass and tileName must be non-null
     * here even though the properties accept null.
     */
    constructor(_id: Long?, place_id: Long?, name: String, minimumDistanceClass: String, tileName: String, signals: List<Long>) {
        this._id = _id
        this.place_id = place_id
        this.name = name
        this.minimumDistanceClass = minimumDistanceClass
        this.tileName = tileName
        this.signals = signals
    }
}
