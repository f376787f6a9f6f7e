/*
 * Defines the Room row for table Beacon, holding identity, position, level and per-purpose flags
 * for one beacon; every constructor parameter has a default, so the class can be built with no
 * arguments.
 */
package com.brinovo.data.entities

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * The unique index makes uuid, major and minor together identify a single row, so inserting a
 * second row that repeats that triple violates the index.
 */
@Entity(
    tableName = "Beacon",
    indices = [Index(unique = true, value = arrayOf("uuid", "major", "minor")), Index("scopeId")]
)
/**
 * modifiedAt defaults to the epoch instant formatted by DateUtil, and txPower stays null unless a
 * value is supplied.
 */
data class BeaconEntity(
        var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
        @PrimaryKey var id: Int = 0,
        var scopeId: Int = 0,
        var name: String = "",
        var uuid: String = "",
        var major: Int = 0,
        var minor: Int = 0,
        var latitude: Double = 0.0,
        var longitude: Double = 0.0,
        var levelNumber: Int = 0,
        var navigation: Boolean = false,
        var proximity: Boolean = false,
        var moving: Boolean = false,
        var description: String = "",
        var crypto: String = "",
        var txPower: Int? = null)
