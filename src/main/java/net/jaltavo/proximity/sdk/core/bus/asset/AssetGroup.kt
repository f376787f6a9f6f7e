/*
 * Immutable group record pairing an id and name with a minimum distance class.
 */
package net.jaltavo.proximity.sdk.core.bus.asset

import net.jaltavo.proximity.sdk.core.common.DistanceClass

data class AssetGroup(
        val id: Long,
        val name: String,
        val minimumDistanceClass: DistanceClass
)
