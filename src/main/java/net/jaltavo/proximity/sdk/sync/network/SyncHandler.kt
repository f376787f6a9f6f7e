/*
 * Operations the sync layer performs, each one called by SyncModule for one bus event.
 */
package net.jaltavo.proximity.sdk.sync.network

import android.location.Location

interface SyncHandler {
    fun start()
    fun onLocationUpdate(location: Location)
    fun stop()
    fun forceMetadataUpdate()
    fun onEnvironmentChanged()
}
