/*
 * Describes one stored navigation graph: it is keyed by id, indexed on scopeId for lookups by
 * scope, and holds its regions and a modifiedAt string that defaults to Date(0) in backspin
 * format.
 */
package com.brinovo.data.entities

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * Room entity for a navigation graph, stored in the NavigationGraph table.
 **/
@Entity(tableName = "NavigationGraph",
        indices = [Index("scopeId")])
data class NavigationGraphEntity(

        var modifiedAt: String = DateUtil.toBackspinFormat(Date(0), true),
        @PrimaryKey
        var id: Int = 0,
        var scopeId: Int = 0,
        var regions: List<NavigationRegion> = emptyList()
)
