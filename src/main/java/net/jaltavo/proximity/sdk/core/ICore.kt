/*
 * Contract for the SDK core, giving read-only access to the logger, the persistence stores, a
 * timer, the identity store and a task runner. ProximityCore implements it, with most members
 * filled by Dagger injection, and callers reach it through ProximityCore.getInstance() after
 * ProximityCore.init() has run.
 */
package net.jaltavo.proximity.sdk.core

import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.AreaRepository
import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository
import net.jaltavo.proximity.sdk.core.persistence.BeaconRepository
import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore
import net.jaltavo.proximity.sdk.core.persistence.OfferStore
import net.jaltavo.proximity.sdk.core.persistence.PlaceStore
import net.jaltavo.proximity.sdk.core.persistence.WifiLookup

interface ICore {
    val logger: ProximityLogger

    val gpsRepository: GeofenceStore

    val areaRepository: AreaRepository

    val syncRepository: PlaceStore

    val beaconRepository: BeaconRepository

    val offerRepository: OfferStore

    val assetRepository: AssetGroupRepository

    val wifiRepository: WifiLookup

    val timer: Timer

    val sdkPrefs: IdentityStore

    /**
     * In ProximityCore each read of this property builds a new WakefulExecutor, so two reads never
     * return the same object.
     */
    val platform: TaskRunner
}
