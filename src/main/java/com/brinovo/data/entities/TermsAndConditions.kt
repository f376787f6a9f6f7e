/*
 * Holds a value string alongside a string naming its type.
 */
package com.brinovo.data.entities

data class TermsAndConditions(
    var valueType: String = "",
    var value: String = ""
)
