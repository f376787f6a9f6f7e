/*
 * Callback contract notified when a place is entered or exited.
 */
package net.jaltavo.proximity.sdk.listener

import net.jaltavo.proximity.sdk.core.bus.place.Place

interface PlaceListener {
    fun onEnter(place: Place)

    fun onExit(place: Place)
}
