package com.brinovo.android.backspin.position.model

/**
 * A class containing a list of [PositionFilterZone]
 */

class PositionFilterZones(
        var processingZones: List<PositionFilterZone> = emptyList()
)
