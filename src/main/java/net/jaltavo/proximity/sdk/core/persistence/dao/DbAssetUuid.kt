/*
 * Pairs a UUID string with its _id, which Gson reads from the JSON field id.
 */
package net.jaltavo.proximity.sdk.core.persistence.dao

import com.google.gson.annotations.SerializedName

import net.jaltavo.proximity.sdk.core.di.FieldAnnotation

/**
 * Asset Uuid
 */
class DbAssetUuid {

    @SerializedName("id")
    @FieldAnnotation
    var _id: Long? = null

    @FieldAnnotation
    var uuid: String? = null

    constructor() {}

    /**
     * Sets both fields; uuid must be a non-null argument.
     */
    constructor(_id: Long?, uuid: String) {
        this._id = _id
        this.uuid = uuid
    }
}
