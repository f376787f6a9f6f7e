/*
 * Beacon identity with mutable per-transition thresholds; since all sit in the constructor,
 * changing one alters equals and hashCode.
 */
package net.jaltavo.proximity.sdk.core.bus.asset

data class AssetGroupBeacon(
        val id: Long,
        val uuid: String,
        val major: Int,
        val minor: Int,
        var outsideToFar: Int = -96,
        var farToNear: Int = -80,
        var nearToImmediate: Int = -75,
        var immediateToNear: Int = -80,
        var nearToFar: Int = -90
)
