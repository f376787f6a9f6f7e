/*
 * Describes a barrier with a string id, storing its points as untyped nested lists of doubles.
 */
package com.brinovo.data.entities

data class BarrierX(
        var id: String = "",
        var type: String = "",
        var strength: Int = 0,
        var points: List<List<Double>> = mutableListOf()
)
