package com.brinovo.data.entities

/**
 * A like as the likeables endpoint sends and receives it: wrapped in a "link" object.
 */
data class LikeableEntity(
    var link: LikeEntity = LikeEntity()
)
