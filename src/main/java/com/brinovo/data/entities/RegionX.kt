/*
 * Describes a region by its id, its level id and a list of extent numbers.
 */
package com.brinovo.data.entities

data class RegionX(
    var id: String = "",
    var levelId: Int = 0,
    var extent: List<Double> = ArrayList()
)
