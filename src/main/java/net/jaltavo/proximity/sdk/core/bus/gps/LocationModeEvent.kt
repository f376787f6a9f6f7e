/*
 * Four empty nested classes, where the chosen type alone signals the mode.
 */
package net.jaltavo.proximity.sdk.core.bus.gps

class LocationModeEvent {
    class OFF
    class HighAccuracy
    class BatterySaving
    class SensorsOnly
}
