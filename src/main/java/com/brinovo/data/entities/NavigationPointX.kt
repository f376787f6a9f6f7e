/*
 * Stores string ids and a mutable list of location doubles.
 */
package com.brinovo.data.entities

data class NavigationPointX (
    var id: String = "",
    var regionId: String = "",
    var loc: MutableList<Double> = ArrayList()
)
