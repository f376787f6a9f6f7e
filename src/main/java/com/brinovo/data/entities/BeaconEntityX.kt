/*
 * Describes a beacon with a string id, an optional level, a coordinate list and its usages as enum
 * values, mapped to the same Beacon table and indices.
 */
package com.brinovo.data.entities

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index

@Entity(
    tableName = "Beacon",
    indices = [
        Index(unique = true, value = arrayOf("uuid", "major", "minor")),
        Index("scopeId")
    ]
)
/**
 * Both loc and levelId are nullable, and beaconUsages can be empty.
 */
data class BeaconEntityX(
    var id: String = "",
    var major: Int = 0,
    var minor: Int = 0,
    var levelId: Int? = 0,
    var uuid: String = "",
    var loc: MutableList<Double>? = mutableListOf(),
    var txPower: Int = 0,
    var cryptoKey: String = "",
    var beaconUsages: List<BeaconUsages> = mutableListOf()
)
