package com.brinovo.data.entities

/**
 * Response of the likeables endpoint.
 */
data class LikeResponseEntity(
    var dtos: List<LikeableEntity> = emptyList()
)
