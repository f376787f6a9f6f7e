/*
 * Groups the enter, dwell and exit event types, each carrying the Area involved.
 */
package net.jaltavo.proximity.sdk.core.bus.area

class AreaEvent {

    class Enter(val area : Area)

    class Dwell(val area : Area)

    class Exit(val area : Area)
}
