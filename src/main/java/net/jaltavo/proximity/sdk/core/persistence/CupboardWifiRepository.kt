/*
 * Finds Wifi records for many bssids with one query. The IN clause has one placeholder per bssid
 * and is bound to the bssid list.
 */
package net.jaltavo.proximity.sdk.core.persistence

import android.text.TextUtils
import net.jaltavo.proximity.sdk.core.bus.wifi.Wifi
import net.jaltavo.proximity.sdk.core.di.CoreComponentHolder
import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.CupboardDatabase
import java.util.Collections
import java.util.HashMap
import javax.inject.Inject

class CupboardWifiRepository : WifiLookup {
  @Inject lateinit var database: CupboardDatabase
  @Inject lateinit var cupboard: Cupboard

  init {
    CoreComponentHolder.getComponent().inject(this)
  }

  override fun findWifisByBssid(bssids: List<String>): Map<String, Wifi>  {
    // For example, three bssids build "bssid IN (?,?,?)".
    val statement = "SELECT * FROM DbWifi WHERE bssid IN (" + TextUtils.join(",",
        Collections.nCopies(bssids.size, "?")) + ")"
    val cursor = database.rawQuery(statement, bssids.toTypedArray())

    val result = HashMap<String, Wifi>()
    // use closes the cursor even if reading a row throws.
    cursor.use { c ->
      while (c.moveToNext()) {
        // Column 1 is the map key and column 0 becomes the Wifi id. If two rows share a bssid, the
        // later row replaces the earlier one.
        result[c.getString(1)] = Wifi(c.getLong(0), c.getString(1))
      }
    }

    return result
  }
}
