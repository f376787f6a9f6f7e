package net.jaltavo.proximity.sdk.core.bus.place

/**
 * Grouping for the place enter and exit event types posted on the bus.
 */
class PlaceEvent {

    /**
     * Plain classes, so two events for the same place are not equal.
     */
    class Enter(val place: Place)

    class Exit(val place: Place)
}
