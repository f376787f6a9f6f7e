package com.brinovo.data.entities

/**
 * A link to another entity by its server id; stored embedded (`offer_id`) or as JSON lists.
 * Equal by id, so a link can be found and removed by a new instance with the same id.
 */
data class LinkEntity(
    var id: Int = 0
)
