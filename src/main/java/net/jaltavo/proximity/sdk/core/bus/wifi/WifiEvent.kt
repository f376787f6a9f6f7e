/*
 * Enter and Exit events pair a Wifi with the distance class it reaches or leaves.
 */
package net.jaltavo.proximity.sdk.core.bus.wifi

import net.jaltavo.proximity.sdk.core.common.DistanceClass

class WifiEvent {
    class Enter(val wifi: Wifi, val toDistanceClass: DistanceClass)
    class Exit(val wifi: Wifi, val fromDistanceClass: DistanceClass)
}
