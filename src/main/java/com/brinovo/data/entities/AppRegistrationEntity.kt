/*
 * Room row that stores a registration id for each device, keyed by deviceId.
 */
package com.brinovo.data.entities

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Entity

/**
 * The embedded result's accountId and appId become columns of this same AppRegistration table.
 */
@Entity(tableName = "AppRegistration", primaryKeys = ["deviceId"])
data class AppRegistrationEntity(
    var registrationId: String? = null,
    var deviceId: String = "",
    @Embedded var result: AppRegistrationResultEntity = AppRegistrationResultEntity()
)
