/*
 * Declares Place lookups by row id or by signal id, each returning null when nothing matches.
 */
package net.jaltavo.proximity.sdk.core.persistence

import net.jaltavo.proximity.sdk.core.bus.place.Place

interface PlaceLookup {
    fun findPlaceById(id: Long): Place?
    fun findPlaceBySignal(signalId: Long): Place?
}
