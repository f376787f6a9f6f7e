/*
 * Holds one domain value: a display label and an integer id, defaulting to an empty string and
 * zero.
 */
package com.brinovo.data.entities

data class ProfileDomainValueEntity(
    var label: String = "",
    var domainValueConfigId: Int = 0
)
