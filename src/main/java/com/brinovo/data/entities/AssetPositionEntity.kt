/*
 * Holds one asset location fix with level, accuracy, timestamp and zones; every field has a
 * default, so it can be built without arguments.
 */
package com.brinovo.data.entities

data class AssetPositionEntity(
    var objectId: String = "",
    var latitude: Double = .0,
    var longitude: Double = .0,
    var levelNumber: Int = 0,
    var accuracy: Double = .0,
    var timestamp: String = "",
    var zones: List<AssetLinkEntity> = emptyList())
