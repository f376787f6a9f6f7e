/*
 * Event payload types nested under one holder; enter and exit events carry the affected group or
 * beacon, and group-beacon events also carry the distance class entered or left.
 */
package net.jaltavo.proximity.sdk.core.bus.asset

import net.jaltavo.proximity.sdk.core.common.DistanceClass

class AssetEvent {
    /**
     * Carries no data; only its type signals a change.
     */
    class AssetDataChange
    class AssetGroupEnter(val group: AssetGroup)
    class AssetGroupExit(val group: AssetGroup)
    class AssetBeaconEnter(val beacon: AssetBeacon)
    class AssetBeaconExit(val beacon: AssetBeacon)
    class AssetGroupBeaconEnter(
        val beacon: AssetGroupBeacon,
        val toDistanceClass: DistanceClass
    )

    class AssetGroupBeaconExit(
        val beacon: AssetGroupBeacon,
        val fromDistanceClass: DistanceClass
    )
}
