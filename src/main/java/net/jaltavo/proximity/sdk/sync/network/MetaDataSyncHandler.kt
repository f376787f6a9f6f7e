/*
 * Keeps place metadata in sync for the tiles around the device's location. Location updates,
 * environment changes and forced updates are each handed to the TaskRunner under the class tag.
 * Location updates remember the location and request tiles while honouring cache headers; the
 * other two reuse the remembered location and force a download. Each tile is fetched from a URL
 * built from the identity store's service domain, app id and tile name. Only a fresh 200 network
 * response has its beacon uuids remapped, is saved to the PlaceStore and is announced on the
 * EventBus, and downloads are skipped while the flag set by start and stop is false.
 */
package net.jaltavo.proximity.sdk.sync.network

import android.location.Location
import android.support.annotation.VisibleForTesting
import de.greenrobot.event.EventBus
import java.io.IOException
import javax.inject.Inject
import net.jaltavo.proximity.sdk.core.bus.sync.SyncEvent
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.common.Tile
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.PlaceStore
import net.jaltavo.proximity.sdk.sync.di.SyncInjector

class MetaDataSyncHandler : SyncHandler {

    @Inject
    lateinit var metaDataService: MetaDataService
    @Inject
    lateinit var logger: ProximityLogger
    @Inject
    lateinit var sdkPrefs: IdentityStore
    @Inject
    lateinit var bus: EventBus
    @Inject
    lateinit var syncRepository: PlaceStore
    @Inject
    lateinit var wakefulExecutor: TaskRunner
    @Inject
    lateinit var timer: Timer

    private val tag = javaClass.simpleName
    /**
     * Set only by storeLocationAndFetchTiles, so it stays null until the first location update,
     * and enforced downloads before then only log a warning.
     */
    private var lastLocation: Location? = null
    /**
     * Starts false, so every download aborts until a start task has run on the TaskRunner; start
     * and stop change it through the runner rather than directly.
     */
    private var sdkEnabled: Boolean = false
    /**
     * The service domain is appended to this prefix directly, with no separator, before /metadata/
     * and the app id.
     */
    private val metadataUrl = "https://metadata"

    fun setSdkEnabled(isEnabled: Boolean) {
        sdkEnabled = isEnabled
    }

    init {
        // Fills the @Inject fields at construction; the lateinit properties throw if read before
        // this runs.
        SyncInjector.getComponent().inject(this)
    }

    override fun start() {
        wakefulExecutor.execute(tag) {
            setSdkEnabled(true)
        }
    }

    override fun stop() {
        wakefulExecutor.execute(tag) {
            setSdkEnabled(false)
        }
    }

    override fun onLocationUpdate(location: Location) {
        logger.trace(tag, "acquiring wakelock for onLocationUpdate")
        wakefulExecutor.execute(tag) {
            storeLocationAndFetchTiles(location)
        }
    }

    override fun onEnvironmentChanged() {
        logger.debug(tag, "environment changed, enforcing metadata update")
        // Environment changes and forceMetadataUpdate take the same path: the tiles of the last
        // known location are downloaded again with enforce true, which bypasses cache headers.
        wakefulExecutor.execute(tag) {
            downloadForLastLocation()
        }
    }

    override fun forceMetadataUpdate() {
        logger.trace(tag, "acquiring wakelock for SDKEvent.ForceMetadataUpdate")
        wakefulExecutor.execute(tag) {
            downloadForLastLocation()
        }
    }

    private fun storeLocationAndFetchTiles(location: Location) {
        lastLocation = location

        val tiles = Tile.tilesAround(location)
        logger.trace(tag, "got %d tiles from repository", tiles.size)

        // With enforce false the service call respects cache headers, so unchanged tiles come back
        // as cache responses and are not saved again.
        downloadTiles("${metadataUrl}${sdkPrefs.serviceDomain}/metadata/${sdkPrefs.appId}", tiles, false)
    }

    private fun downloadForLastLocation() {
        // run yields the Unit returned by downloadTiles, so the warning after ?: fires only when
        // lastLocation is null.
        lastLocation?.run {
            val tiles = Tile.tilesAround(this)
            logger.debug(tag, "starting metadata download now for %d tiles", tiles.size)
            downloadTiles("${metadataUrl}${sdkPrefs.serviceDomain}/metadata/${sdkPrefs.appId}", tiles, true)
        } ?: logger.warn(tag, "no last location available to start download")
    }

    // Replaces each beacon's numeric uuid key with the lower-cased uuid from the response's map.
    private fun applyUuidMap(response: MetaDataResponse) {
        val map = response.mapOfUuids()
        for (place in response.places) {
            for (beacon in place.beacons) {
                // Runs before saveTile so the stored beacons carry the mapped uuid. A key absent
                // from the map leaves uuid null, and a uuid that is not numeric makes toLong
                // throw, which the catch in downloadTile logs.
                beacon.uuid = map[beacon.uuid!!.toLong()]?.lowercase()
            }
        }
    }

    @VisibleForTesting
    fun downloadTiles(baseUrl: String, tiles: List<Tile>, enforce: Boolean) {
        // The flag is checked once per batch, and because this method is public for tests, direct
        // calls honour it too.
        if(!sdkEnabled) {
            logger.debug(tag,"metadata update invoked but sdk is disabled! aborting download")
            return
        }

        logger.trace(tag, "metadata update invoked for %d tiles", tiles.size)
        for(tile in tiles) {
            logger.info(tag, "starting metadata download for expired or new tile %s, enforce is: %s", tile.name, enforce)
            // Tiles are fetched one after another in list order on the calling thread; a tile
            // named X is requested at baseUrl/X.
            downloadTile("$baseUrl/${tile.name}", tile, enforce)
        }
    }

    @VisibleForTesting
    fun downloadTile(url: String, tile: Tile, enforce: Boolean) {
        // A null app id skips the request entirely; the id is not read here because the URL
        // already contains it.
        sdkPrefs.appId?.let {

            val call =
                if (enforce) {
                    logger.info(tag, "doing a forceMetadataDownload")
                    metaDataService.forceMetadataDownload(url)
                } else {
                    logger.info(tag, "fetching metadata with respect of cache headers")
                    metaDataService.fetchMetaData(url)
                }
            try {
                logger.trace(tag, "requesting metadata with url: %s", call.request().url().toString())
                // Synchronous call that blocks the running task until a response arrives or an
                // IOException is thrown.
                val response = call.execute()

                // Only a response that really came from the network with code 200 is applied; a
                // successful result served from cache falls to the next branch and leaves the
                // stored tile untouched.
                if (response.isSuccessful && response.raw().networkResponse() != null && response.raw().networkResponse()?.code() == 200) {
                    response.body()?.let { body ->
                        applyUuidMap(body)
                        syncRepository.saveTile(tile, body.places)
                        logger.debug(tag, "updated beacon ids, updating Tile in repository")
                        // The event is posted only after the save, so subscribers that read the
                        // PlaceStore see the new places.
                        bus.post(SyncEvent.MetadataChange())
                    } ?: logger.error(tag, "no response body received")
                } else if (response.isSuccessful && response.raw().cacheResponse() != null) {
                    logger.debug(tag, "metadata is already on newest version, ignoring update")
                } else if (!response.isSuccessful) {
                    // If errorBody is null, the message is logged as null.
                    logger.error(tag, "metadata download failed with code: %d, message: %s", response.code(), response.errorBody()?.string())
                }
            } catch (e: IOException) {
                // Network and I/O failures end here; the stored tile is kept and nothing is
                // retried.
                logger.error(tag, "metadata download failed with cause: %s", e.message)
                e.printStackTrace()
            } catch (e: Exception) {
                // Any other exception, including one from uuid mapping or saving, is caught here
                // so the loop in downloadTiles carries on with the next tile.
                logger.error(tag, "download tile failed with cause: %s", e.message)
                e.printStackTrace()
            }
        } ?: logger.warn(tag, "no app id found, skipping download of tile")
    }
}
