/*
 * Mutable record of one venue location: level, indoor flag, outline polygon and typed points, with
 * modifiedAt defaulting to the epoch instant formatted by DateUtil.
 */
package com.brinovo.data.entities

import com.brinovo.android.backspin.common.utils.DateUtil
import java.util.Date

/**
 * Only polygon and typedGeoPoints lack defaults, so every caller must pass both.
 */
data class VenueLocationEntity(
    var modifiedAt: String = DateUtil.toBackspinFormat(Date(0L), true),
    var id: Int = 0,
    var levelNumber: Int = 0,
    var polygon: List<GeoPoint>,
    var indoor: Boolean = false,
    var description: String = "",
    var name: String = "",
    var typedGeoPoints: List<TypedGeoPoint>
)
