/*
 * Holds one beacon battery reading that Room stores and Gson reads and writes.
 */
package com.brinovo.android.backspin.scan.model

import android.arch.persistence.room.Entity

import com.google.gson.annotations.SerializedName

/**
 * The uuid, major and minor triple is the composite key, so each triple names at most one row.
 */
@Entity(
    tableName = "BeaconScan",
    primaryKeys = ["uuid", "major", "minor"]
)
class BeaconBatteryScanEntity(
    @SerializedName("uuid") var uuid: String = "",
    @SerializedName("major") var major: Int = 0,
    @SerializedName("minor") var minor: Int = 0,
    @SerializedName("charge") var charge: Int? = null,
    @SerializedName("utcTS") var utcTS: Long = -1L
)
