/*
 * Stores one level as a row of the Room table Level, with the fields of its plan embedded as
 * plan_-prefixed columns.
 */
package com.brinovo.data.entities

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * The unique index on scopeId and levelNumber lets a scope hold each level number only once, so
 * inserting a duplicate pair fails.
 */
@Entity(tableName = "Level", indices = [Index(value = ["scopeId", "levelNumber"], unique = true), Index("scopeId")])
data class LevelEntity(
    var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
    @PrimaryKey var id: Int = 0,
    var scopeId: Int = 0,
    var levelNumber: Int = 0,
    var levelName: String = "",
    var levelDescription: String = "",
    @Embedded(prefix = "plan_") var levelPlanDTO: LevelPlanEntity? = null
) {}
