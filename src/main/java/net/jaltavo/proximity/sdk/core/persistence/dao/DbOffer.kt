/*
 * Plain record of an offer's content and start/end values; Cupboard's Ignore keeps the triggers
 * list, which starts empty, out of storage.
 */
package net.jaltavo.proximity.sdk.core.persistence.dao

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import nl.qbusict.cupboard.annotation.Ignore

class DbOffer {

    @SerializedName("id")
    var _id: Long? = null

    var content: String? = null
    var start: Long? = null
    var end: Long? = null

    @Ignore
    var triggers: List<DbTrigger>

    init {
        triggers = ArrayList()
    }
}
