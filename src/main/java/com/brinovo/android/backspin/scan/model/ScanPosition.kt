/*
 * An immutable position value: coordinates, a Double timestamp and a level number.
 */
package com.brinovo.android.backspin.scan.model

class ScanPosition(
    val latitude: Double,
    val longitude: Double,
    val timestamp: Double,
    val levelNumber: Int
)
