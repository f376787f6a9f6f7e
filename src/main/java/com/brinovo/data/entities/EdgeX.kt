/*
 * Describes one edge from source to target; weight defaults to 1.0.
 */
package com.brinovo.data.entities

data class EdgeX(
    var source: String = "",
    var target: String = "",
    var weight: Double = 1.0,
    var distance: Double? = null,
    var type: String = ""
)
