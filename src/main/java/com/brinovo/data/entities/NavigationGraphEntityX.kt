/*
 * Holds a graph with a string id and editable lists of regions, points, barriers and edges, each
 * starting empty.
 */
package com.brinovo.data.entities

data class NavigationGraphEntityX (
    var id: String = "",
    var regions: MutableList<RegionX> = ArrayList(),
    var points: MutableList<NavigationPointX> = ArrayList(),
    var barriers: MutableList<BarrierX> = ArrayList(),
    var edges: MutableList<EdgeX> = ArrayList()
)
