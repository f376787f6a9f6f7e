package com.brinovo.data.entities

/**
 * A liked item by type and server id; equal by both.
 */
data class LikeEntity(
    var type: String = "",
    var id: Int = 0
)
