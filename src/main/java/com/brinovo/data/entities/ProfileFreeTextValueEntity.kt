/*
 * Wraps a single mutable free-text value, which defaults to an empty string.
 */
package com.brinovo.data.entities

data class ProfileFreeTextValueEntity(
    var value: String = ""
)
