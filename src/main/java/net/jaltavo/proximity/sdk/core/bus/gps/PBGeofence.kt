package net.jaltavo.proximity.sdk.core.bus.gps

/**
 * Geofence item for library
 *
 * @property lat latitude
 * @property lng longitude
 */
data class PBGeofence(
    val id: Long,
    val lat: Double,
    val lng: Double,
    val radius: Double
) {
    // id is the unique reference for the same object for this scenario
    override fun equals(other: Any?): Boolean {
        // Only id decides equality, so two geofences with the same id but different position or
        // radius are equal.
        if (this === other)
            return true
        if (other == null || javaClass != other.javaClass)
            return false

        return if (other is PBGeofence) {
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
