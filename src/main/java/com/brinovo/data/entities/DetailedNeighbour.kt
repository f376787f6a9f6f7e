package com.brinovo.data.entities

/**
 * This entity is supposed to be a high granular link representation which is furthermore
 * related to the corresponding regular Link via "neighbour".
 */
data class DetailedNeighbour(
    var modifiedAt: String = "",
    var id: Int = 0,
    var neighbourType : String = "",
    var distance : Double? = null,
    var weight : Double? = null,
    var directed : Boolean? = null,
    var barrierFree : Boolean? = null,
    var neighbour : LinkEntity = LinkEntity(0)
) {}
