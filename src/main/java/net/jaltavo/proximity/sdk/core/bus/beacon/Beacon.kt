package net.jaltavo.proximity.sdk.core.bus.beacon

/**
 * Beacon item
 */
data class Beacon(
    val id: Long,
    val uuid: String,
    val major: Int,
    val minor: Int,
    var outsideToFar: Int = -96,
    var farToNear: Int = -80,
    var nearToImmediate: Int = -75,
    var immediateToNear: Int = -80,
    var nearToFar: Int = -90
) {
    // if the beacon ids are equal it means the instances are equal for this scenario
    override fun equals(other: Any?): Boolean {
        // Equality and hash use only id, so beacons with the same id but different thresholds or
        // uuid count as one in sets and maps.
        if (this === other)
            return true
        if (other == null || javaClass != other.javaClass)
            return false

        // The class check above already holds here, so this branch always smart-casts and the else
        // is never taken.
        return if (other is Beacon) {
            this.id == other.id
        } else {
            false
        }
    }

    // id is the unique reference for the same object for this scenario
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
