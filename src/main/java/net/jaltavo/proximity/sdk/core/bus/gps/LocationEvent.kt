/*
 * Wraps one android.location.Location in a single nested update event class.
 */
package net.jaltavo.proximity.sdk.core.bus.gps

import android.location.Location

class LocationEvent {
    class OnUpdate(val location: Location)
}
