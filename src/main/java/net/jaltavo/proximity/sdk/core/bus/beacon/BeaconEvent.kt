/*
 * Nested event classes pairing a Beacon, which is equal by id alone, with a DistanceClass.
 */
package net.jaltavo.proximity.sdk.core.bus.beacon

import net.jaltavo.proximity.sdk.core.common.DistanceClass

class BeaconEvent {
    class Enter(val beacon: Beacon, val toDistanceClass: DistanceClass)
    class Exit(val beacon: Beacon, val fromDistanceClass: DistanceClass)
}
