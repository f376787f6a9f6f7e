/*
 * Declares a search for beacon uuids near an Android location and a lookup of one beacon by uuid,
 * major and minor.
 */
package net.jaltavo.proximity.sdk.core.persistence

import android.location.Location
import net.jaltavo.proximity.sdk.core.bus.beacon.Beacon

interface BeaconRepository {
  fun getBeaconUuidsNear(location: Location): List<String>
  fun findBeacon(uuid: String, major: Int, minor: Int): Beacon?
}
