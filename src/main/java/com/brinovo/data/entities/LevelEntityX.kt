package com.brinovo.data.entities

/**
 * A level as the root venue data (v2) endpoint sends it.
 */
data class LevelEntityX(
    var id: String = "",
    var levelNumber: Int = 0,
    var levelName: String = ""
)
