/*
 * Tracks whether beacon detection is active and which beacon UUIDs to scan for, and drives the
 * ScanScheduler from that state. Each on… callback hands its work to the wakeful TaskRunner, and
 * most handlers check the active flag before changing anything. Location and metadata updates
 * rebuild the location-based UUID set, asset changes rebuild the asset UUID set, and both then
 * restart scheduling; getBeaconUuids merges the two sets. Geofence events maintain a set of
 * entered geofences from which inGeofence is derived, and Bluetooth changes start or stop scanning
 * and post ON/OFF events on the bus.
 */
package net.jaltavo.proximity.sdk.beacon.detector

import android.content.Context
import android.location.Location

import de.greenrobot.event.EventBus

import javax.inject.Inject
import javax.inject.Named

import net.jaltavo.proximity.sdk.beacon.filter.BeaconFilter
import net.jaltavo.proximity.sdk.beacon.inject.BeaconComponentHolder
import net.jaltavo.proximity.sdk.core.bus.beacon.BluetoothEvent
import net.jaltavo.proximity.sdk.core.bus.gps.GpsEvent
import net.jaltavo.proximity.sdk.core.bus.gps.PBGeofence
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository
import net.jaltavo.proximity.sdk.core.persistence.BeaconRepository
import net.jaltavo.proximity.sdk.core.persistence.GeofenceStore

class BeaconDetectorImpl : BeaconDetector {

    @Inject lateinit var context: Context
    @Inject lateinit var logger: ProximityLogger
    @Inject lateinit var bus: EventBus
    @Inject lateinit var wakefulExecutor: TaskRunner
    @Inject lateinit var beaconRepository: BeaconRepository
    @Inject lateinit var assetRepository: AssetGroupRepository
    @Inject lateinit var gpsRepository: GeofenceStore
    @Inject lateinit var timer: Timer
    @Inject lateinit var bluetoothState: BluetoothState
    @Inject lateinit var scanScheduler: ScanScheduler
    /**
     * Started and stopped together with the SDK, and told about metadata changes after the beacon
     * UUIDs are rebuilt.
     */
    @field:Named("beacon filter") @Inject lateinit var beaconFilter: BeaconFilter

    private val tag = javaClass.simpleName

    /**
     * UUIDs near the last known location; only refreshBeaconUuids replaces them.
     */
    private val beaconUuids = HashSet<String>()
    /**
     * UUIDs from the asset repository, replaced as a whole by refreshAssetUuids.
     */
    private val assetUuids = HashSet<String>()


    init {
        // Fills every lateinit field above; touching one before this runs throws
        // UninitializedPropertyAccessException.
        BeaconComponentHolder.component.inject(this)
    }

    private var currentUuids: Set<String> = emptySet()

    /**
     * Geofences entered and not yet exited; a repeated enter for an equal geofence collapses into
     * one entry.
     */
    private val geofences = HashSet<PBGeofence>()
    private var inGeofence: Boolean = false

    override fun isInGeofence(): Boolean {
        return inGeofence
    }

    override fun isAssetsPresent(): Boolean {
        return assetsPresent
    }


    private var assetsPresent: Boolean = false

    private fun isBluetoothAvailable(): Boolean {
        return bluetoothState.isEnabled() && bluetoothState.isLeSupported()
    }

    override fun onLocationUpdate(location: Location) {
        logger.trace(tag, "onLocationUpdate, updating metadataUuids")
        // The update is only queued here; the active check and UUID refresh happen on the task
        // runner.
        wakefulExecutor.execute(tag) { ->
            updateLocation(location)
        }
    }

    override fun onGeofenceEnter(event: GpsEvent.Enter) {
        wakefulExecutor.execute(tag) { ->
            logger.debug(tag, "receive Geofence update... telling scanScheduler")
            geofences.add(event.geofence)
            // in a geofence as long as any entered geofence has beacons nearby
            setInGeofence(geofences.any { gpsRepository.hasNearbyBeacons(it.id) })
            // The scheduler is told on every enter, even when no entered geofence has nearby
            // beacons.
            scanScheduler.onGeofenceEnterTask()
        }
    }

    override fun onGeofenceExit(event: GpsEvent.Exit) {
        wakefulExecutor.execute(tag) { ->
            logger.debug(tag, "receive Geofence update... telling scanScheduler")
            geofences.remove(event.geofence)
            // Unlike enter, exit only recomputes the flag and does not notify the scheduler.
            setInGeofence(geofences.any { gpsRepository.hasNearbyBeacons(it.id) })
        }
    }

    public fun setInGeofence(inGeofence: Boolean) {
        this.inGeofence = inGeofence
    }

    @Synchronized override fun isActive(): Boolean {
        return active
    }

    /**
     * Returns a new set, so callers cannot modify the internal sets, and a UUID present in both
     * sets appears once.
     */
    override fun getBeaconUuids(): Set<String> {
        val result = HashSet<String>()
        result.addAll(beaconUuids)
        result.addAll(assetUuids)
        return result
    }

    private var lastLocation: Location? = null
    private var active: Boolean = false

    fun updateLocation(location: Location) {
        // Returning before lastLocation is stored means locations received while inactive are not
        // remembered, so metadata changes stay ignored until a location arrives after start.
        if (!isActive()) {
            logger.warn(tag, "sdk is inactive, ignoring location update")
            return
        }

        lastLocation = location

        refreshBeaconUuids()

        // Stopping first makes the scheduler restart with the UUID set just rebuilt.
        scanScheduler.stopScanning()
        scanScheduler.startScheduling()
    }

    public fun setIsAssetsPresent(isAssetsPresent: Boolean) {
        this.assetsPresent = isAssetsPresent
    }

    public fun setActive(active: Boolean) {
        this.active = active
    }

    override fun onSdkStart() {
        logger.trace(tag, "onSDKStart, updating handling config changes")
        wakefulExecutor.execute(tag) { ->
            if (isActive()) {
                logger.debug(tag, "onSDKStart, beacon detection already active, ignoring new forced start")
                return@execute
            }

            setActive(true)

            // Asset UUIDs are loaded right away; beacon UUIDs stay as they are until a location
            // update arrives.
            refreshAssetUuids()

            beaconFilter.start()

            // With Bluetooth off, scheduling waits until handleBluetoothState sees it available.
            if (isBluetoothAvailable()) {
                scanScheduler.startScheduling()
            }
        }
    }

    override fun onSdkStop() {
        logger.trace(tag, "onSDKStop, updating handling config changes")
        wakefulExecutor.execute(tag) { ->
            if (!isActive()) {
                logger.debug(tag, "onSDKStop, beacon detection already not active, ignoring new forced stop")
                return@execute
            }

            setActive(false)

            beaconFilter.stop()

            scanScheduler.stopScanning()
        }
    }

    override fun onBluetoothStateChanged() {
        wakefulExecutor.execute(tag) { ->
            handleBluetoothState()
        }
    }

    override fun onMetadataChanged() {
        logger.trace(tag, "onMetaDataChanged, updating metadataUuids")
        wakefulExecutor.execute(tag) { ->
            handleMetadataChange()
        }
    }

    override fun onAssetDataChanged() {
        logger.trace(tag, "onAssetDataChanged, updating asset metadataUuids")
        wakefulExecutor.execute(tag) { ->
            handleAssetDataChange()
        }
    }

    fun handleBluetoothState() {
        if (!isActive()) {
            logger.warn(tag, "sdk is inactive, ignoring bluetooth-state change")
            return
        }

        if (isBluetoothAvailable()) {
            scanScheduler.startScheduling()

            // Posted on every reported change while Bluetooth is available, even if it was already
            // on.
            bus.post(BluetoothEvent.ON())
        } else {
            scanScheduler.stopScanning()

            bus.post(BluetoothEvent.OFF())
        }
    }

    fun handleMetadataChange() {
        if (!isActive()) {
            logger.warn(tag, "sdk is inactive, ignoring metadata change")
            return
        }

        // Without a location there is nothing to query nearby beacon UUIDs with.
        if (lastLocation == null) {
            logger.warn(tag, "no last location available, ignoring metadata change")
            return
        }

        refreshBeaconUuids()

        // Runs after the UUID refresh, so the filter sees the new metadata alongside the rebuilt
        // set.
        beaconFilter.onMetadataChange()

        scanScheduler.stopScanning()
        scanScheduler.startScheduling()
    }


    fun handleAssetDataChange() {
        if (!isActive()) {
            logger.warn(tag, "sdk is inactive, ignoring asset-data change")
            return
        }

        refreshAssetUuids()

        scanScheduler.stopScanning()
        scanScheduler.startScheduling()
    }

    fun refreshBeaconUuids() {
        val location = lastLocation
        // A null location leaves the previous UUID set untouched instead of clearing it.
        if (location != null) {
            beaconUuids.clear()
            beaconUuids.addAll(beaconRepository.getBeaconUuidsNear(location))
        }
    }

    fun refreshAssetUuids() {
        assetUuids.clear()

        val uuids = assetRepository.getAllAssetUuids()

        // Derived from the fresh list: a repository result of two UUIDs sets the flag true and the
        // set to exactly those two, while an empty result sets it false and leaves the set empty.
        setIsAssetsPresent(!uuids.isEmpty())

        assetUuids.addAll(uuids)
    }
}
