package com.brinovo.data.entities

import android.arch.persistence.room.PrimaryKey
import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * All last modified dates in the ModifiedAtEntityX are stored as strings in the backspin format
 * (see [DateUtil.toBackspinFormat]).
 * A date of [Date(0)] means that no date is stored.
 */
data class ModifiedAtEntityX (
    @PrimaryKey
    var rootVenueId: Int = 0,
    var etag: String = "",
    var offers: String = DateUtil.toBackspinFormat(Date(0), true),
    var navigationGraph: String = DateUtil.toBackspinFormat(Date(0), true),
    var venues: String = DateUtil.toBackspinFormat(Date(0), true),
    var notifications: String = DateUtil.toBackspinFormat(Date(0), true),
    var beacons: String = DateUtil.toBackspinFormat(Date(0), true),
    var levels: String = DateUtil.toBackspinFormat(Date(0), true),
    var venueCategories: String = DateUtil.toBackspinFormat(Date(0), true)
)
