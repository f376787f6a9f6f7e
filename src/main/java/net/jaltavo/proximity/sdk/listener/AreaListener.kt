/*
 * Callback contract notified when an area is entered or exited.
 */
package net.jaltavo.proximity.sdk.listener

import net.jaltavo.proximity.sdk.core.bus.area.Area

interface AreaListener {
    fun onEnter(area: Area)
    fun onExit(area: Area)
}
