/*
 * Holds one barrier point as a latitude/longitude pair with an id and a modification string.
 */
package com.brinovo.data.entities

data class BarrierPoint(
        var modifiedAt: String = "",
        var id: Int = 0,
        var latitude: Double = 0.0,
        var longitude: Double = 0.0
)
