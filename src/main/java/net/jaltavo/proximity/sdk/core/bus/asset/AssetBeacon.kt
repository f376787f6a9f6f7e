/*
 * Immutable beacon identity; data class equality compares all four fields.
 */
package net.jaltavo.proximity.sdk.core.bus.asset

data class AssetBeacon(
        val uuidId: Long,
        val uuid: String,
        val major: Int,
        val minor: Int
)
