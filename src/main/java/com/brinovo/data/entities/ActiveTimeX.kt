/*
 * Holds a time of day split into hour, minute and second integer fields.
 */
package com.brinovo.data.entities

data class ActiveTimeX(
    var hour: Int = 0,
    var minute: Int = 0,
    var second: Int = 0
)
