/*
 * Declares how the areas linked to a signal id are looked up.
 */
package net.jaltavo.proximity.sdk.core.persistence

import net.jaltavo.proximity.sdk.core.bus.area.Area

interface AreaRepository {
  fun getAreasForSignal(signalId: Long): List<Area>
}
