package com.brinovo.data.utils

// Helper properties to retrieve values by their position in a list
val List<Double>.longitude: Double
        get() = this[0]

/**
 * Coordinates are stored longitude first, so [13.4, 52.5] gives latitude 52.5.
 */
val List<Double>.latitude: Double
    get() = this[1]

/**
 * Bounds lists hold four values: south west longitude, latitude, then north east longitude,
 * latitude.
 */
val List<Double>.southWestLongitude: Double
    get() = this[0]

val List<Double>.southWestLatitude: Double
    get() = this[1]

val List<Double>.northEastLongitude: Double
    get() = this[2]

val List<Double>.northEastLatitude: Double
    get() = this[3]

/**
 * Index access throws on shorter lists.
 */
val List<String>.from: String
    get() = this[0]

val List<String>.to: String
    get() = this[1]
