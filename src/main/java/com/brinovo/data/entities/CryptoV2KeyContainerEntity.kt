package com.brinovo.data.entities

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * The crypto v2 beacon keys of the account: one key per time slot of `divisor` starting at
 * `offset`. The keys are stored as one JSON column.
 */
@Entity(tableName = "CryptoV2KeyContainer")
data class CryptoV2KeyContainerEntity(
    @PrimaryKey var id: String = "",
    var offset: Long = 0,
    var divisor: Long = 0,
    var keys: List<CryptoV2Key> = emptyList()
)
