/*
 * Downloads asset group data for the current app and stores it through the repository while
 * handling is active. start and stop only flip the active flag inside a TaskRunner task. The three
 * refresh triggers queue downloadAssetData on the same runner, and each download checks the flag
 * when it runs. A download executes the Retrofit call synchronously, rewrites beacon uuids, saves
 * uuids before groups and then posts a data change event. Only onEnvironmentChanged asks the
 * service for a forced fetch.
 */
package net.jaltavo.proximity.sdk.asset.handler

import android.content.Context
import de.greenrobot.event.EventBus
import javax.inject.Inject
import net.jaltavo.proximity.sdk.asset.di.AssetInjector
import net.jaltavo.proximity.sdk.asset.network.AssetDataResponse
import net.jaltavo.proximity.sdk.asset.network.AssetDataService
import net.jaltavo.proximity.sdk.core.bus.asset.AssetEvent
import net.jaltavo.proximity.sdk.core.common.TaskRunner
import net.jaltavo.proximity.sdk.core.common.Timer
import net.jaltavo.proximity.sdk.core.identity.IdentityStore
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.core.persistence.AssetGroupRepository
import retrofit2.Call

class DefaultAssetHandler : AssetHandler {
    private val tag = javaClass.simpleName

    private var active: Boolean = false

    @Inject
    lateinit var context: Context
    @Inject
    lateinit var logger: ProximityLogger
    @Inject
    lateinit var eventBus: EventBus
    @Inject
    lateinit var assetRepository: AssetGroupRepository
    @Inject
    lateinit var assetDataService: AssetDataService
    @Inject
    lateinit var wakefulExecutor: TaskRunner
    @Inject
    lateinit var sdkPrefs: IdentityStore
    @Inject
    lateinit var timer: Timer

    init {
        AssetInjector
                .getComponent()
                .injectAssetHandler(this)
    }

    override fun start() {
        wakefulExecutor.execute(tag, Runnable {
            // A repeated start only logs and leaves the flag as it is.
            when (isActive()) {
                true -> logger.debug(tag, "onSDKStart, asset handling already active, ignoring new forced start")
                false -> setActive(true)
            }
        })
    }

    override fun stop() {
        wakefulExecutor.execute(tag, Runnable {
            when (isActive()) {
                false -> logger.debug(tag, "onSDKStop, asset handling already not active, ignoring new forced stop")
                true -> setActive(false)
            }
        })
    }

    override fun refreshAssetData() {
        wakefulExecutor.execute(tag, Runnable {
            downloadAssetData(buildAssetUrl(), false)
        })
    }

    /**
     * Runs the same non-forced download as refreshAssetData.
     */
    override fun reloadAssetData() {
        wakefulExecutor.execute(tag, Runnable {
            downloadAssetData(buildAssetUrl(), false)
        })
    }

    override fun onEnvironmentChanged() {
        logger.debug(tag, "environment changed, updating asset data")
        wakefulExecutor.execute(tag, Runnable {
            downloadAssetData(buildAssetUrl(), true)
        })
    }

    private fun buildAssetUrl(): String {
        // Built on every call from the stored service domain and app id, so a changed domain
        // applies to the next download.
        return "https://metadata${sdkPrefs.serviceDomain}/assets/${sdkPrefs.appId}"
    }

    fun downloadAssetData(url: String, force: Boolean) {
        if (!active) {
            logger.warn(tag, "sdk is inactive, ignoring downloadAssetData")
            return
        }
        val downloadCall: Call<AssetDataResponse> = when (force) {
            true -> assetDataService.forceFetchAssetData(url)
            false -> assetDataService.fetchAssetData(url)
        }
        logger.trace(tag, "requesting asset data with url: ${downloadCall.request().url()}")

        try {
            // Blocks the running task until the response arrives. Network errors, and a
            // non-numeric uuid rejected during normalization, end up in the catch below.
            val assetDataResponse: retrofit2.Response<AssetDataResponse> = downloadCall.execute()
            logger.debug(tag, "received asset data response with status code ${assetDataResponse.code()}")
            // Only a 200 that came from the network counts as new data. A successful answer served
            // with a cached response is treated as unchanged, and any other successful response
            // falls through with no log.
            if (assetDataResponse.isSuccessful && assetDataResponse.raw().networkResponse() != null
                    && assetDataResponse.raw().networkResponse()?.code() == 200) {
                val responseBody: AssetDataResponse? = assetDataResponse.body()
                if (responseBody != null) {
                    normalizeBeaconUuids(responseBody)
                    // Uuids are saved before groups, and the change event is posted only after
                    // both saves return.
                    assetRepository.saveAssetUuids(responseBody.uuids)
                    assetRepository.saveAssetGroups(responseBody.assetGroups)
                    logger.debug(tag, "updated beacon ids, updating asset uuids and groups in repository")
                    eventBus.post(AssetEvent.AssetDataChange())
                } else {
                    logger.error(tag, "no response body received")
                }
            } else if (assetDataResponse.isSuccessful && assetDataResponse.raw().cacheResponse() != null) {
                logger.debug(tag, "asset data is already on newest version, ignoring update")
            } else if (!assetDataResponse.isSuccessful) {
                // errorBody may be null, in which case the message is logged as null.
                logger.error(tag, "asset data download failed with code: ${assetDataResponse.code()}, message: ${assetDataResponse.errorBody()?.string()}")
            }
        } catch (exception: Exception) {
            // Any exception ends the download here with no event posted, including one thrown by
            // the second save after uuids were already stored.
            logger.error(tag, "download asset data failed with cause: ${exception.message}")
            exception.printStackTrace()
        }
    }

    /**
     * Replaces each beacon's uuid key with the lower-cased uuid from the response's uuid map
     * and attaches the beacon to the id of its asset group.
     */
    private fun normalizeBeaconUuids(response: AssetDataResponse) {
        val uuidMap = response.getMapOfUuids()
        for (assetGroup in response.assetGroups) {
            for (beacon in assetGroup.beacons) {
                // Each beacon uuid arrives as a numeric key into the uuid map. A key missing from
                // the map leaves the uuid null, and a non-numeric one throws
                // NumberFormatException. Example: a uuid of 3 whose map entry is upper-case
                // becomes that entry lower-cased.
                beacon.uuid = uuidMap[java.lang.Long.parseLong(beacon.uuid)]?.lowercase()
                beacon.asset_group_id = assetGroup._id
            }
        }
    }

    /**
     * Public, so the flag can be set directly without going through the TaskRunner as start and
     * stop do.
     */
    fun setActive(newValue: Boolean) {
        active = newValue
    }

    fun isActive(): Boolean {
        return active
    }
}
