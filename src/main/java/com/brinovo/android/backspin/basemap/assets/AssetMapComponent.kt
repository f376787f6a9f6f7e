/*
 * Keeps map markers in step with live asset positions from an AssetWatcher. Watcher callbacks run
 * on the UI thread: position updates add or refresh one asset, or trigger a full reload.
 * loadAssets fetches all assets, diffs them by id against the items map, and adds, removes or
 * moves each marker and level indicator. The items map is lateinit until the first successful load
 * and is the state every step reads, while isLoadingAssets allows one load at a time. Lifecycle
 * hooks start the watcher once the map is ready and tracking is allowed, and stale markers are
 * grayed out or hidden after each update.
 */
package com.brinovo.android.backspin.basemap.assets

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.brinovo.android.backspin.api.BackspinSdk
import com.brinovo.android.backspin.api.DataLoadedResultListener
import com.brinovo.android.backspin.assets.model.Asset
import com.brinovo.android.backspin.assets.model.AssetPosition
import com.brinovo.android.backspin.assets.model.ZoneAlert
import com.brinovo.android.backspin.assets.watcher.AssetAlertListener
import com.brinovo.android.backspin.assets.watcher.AssetPositionUpdateListener
import com.brinovo.android.backspin.assets.watcher.AssetWatcher
import com.brinovo.android.backspin.assets.watcher.ConnectionListener
import com.brinovo.android.backspin.basemap.BaseMapComponent
import com.brinovo.android.backspin.basemap.BaseMapFragment
import com.brinovo.android.backspin.basemap.R
import com.brinovo.android.backspin.basemap.marker.AssetMarker
import com.brinovo.android.backspin.basemap.view.levelswitch.IndicatorAlignment
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelIndicator
import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.network.defaultModifiedAt
import com.brinovo.android.backspin.common.utils.DateUtil
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil

/**
 * Position refreshes are throttled to one per asset per 2000 ms. Moves of more than 5 m re-trigger
 * navigation, and markers animate over 1800 ms.
 */
private const val ASSETS_UPDATE_POSITION_INTERVAL_MS = 2000
private const val ASSETS_NEW_NAVIGATION_THRESHOLD_METERS = 5.0 // allowed movement in meters
private const val ASSETS_UPDATE_POSITION_ANIMATION_MS = 1800

open class AssetMapComponent(mapFragment: BaseMapFragment) : BaseMapComponent(mapFragment) {

    /**
     * Assigned only in a successful load while the SDK is initialized and the fragment is added,
     * so isInitialized means such a load has happened.
     */
    lateinit var items: MutableMap<Asset, AssetItems>
    lateinit var infoView: TextView

    var isLoadingAssets = false
    /**
     * Stays true across onStop, so shouldStart lets onStart resume a component that was started
     * even when the map config disables asset tracking.
     */
    var isRunning = false

    val isInitialized: Boolean
        get() = ::items.isInitialized

    /**
     * Built when the component is constructed. Position and alert events are dropped until the map
     * is ready, while connection events are always forwarded. All events are lost when the
     * fragment has no activity.
     */
    var watcher: AssetWatcher = BackspinSdk.Assets.createWatcher()
            .setPositionUpdateListener(object : AssetPositionUpdateListener {
                override fun onPositionUpdate(position: AssetPosition) {
                    if (mapFragment.isMapReady) {
                        mapFragment.activity?.runOnUiThread { this@AssetMapComponent.onPositionUpdate(position) }
                    }
                }
            })
            .setAlertListener(object : AssetAlertListener {
                override fun onAlert(alert: ZoneAlert) {
                    if (mapFragment.isMapReady) {
                        mapFragment.activity?.runOnUiThread { this@AssetMapComponent.onAlert(alert) }
                    }
                }
            })
            .setConnectionListener(object : ConnectionListener {
                override fun onConnected() {
                    mapFragment.activity?.runOnUiThread { onAssetWatcherConnected() }
                }

                override fun onDisconnected() {
                    mapFragment.activity?.runOnUiThread { onAssetWatcherDisconnected() }
                }

            })

    /**
     * A replaceable lambda whose default writes to infoView, which is only set in onCreateView, so
     * calling it earlier throws.
     */
    var showInfoView: (String) -> Unit = {
        infoView.text = it
        infoView.visibility = View.VISIBLE
    }

    var hideInfoView: () -> Unit = {
        infoView.visibility = View.GONE
    }

    override fun onCreateView(view: View) {
        super.onCreateView(view)

        infoView = createInfoTextView()
    }

    @SuppressLint("InflateParams")
    open fun createInfoTextView(): TextView {
        // Inflating with the container as root attaches the layout and returns the container, and
        // findViewById then finds the text view inside it.
        return LayoutInflater
                .from(context)
                .inflate(R.layout.view_assets_info, mapFragment.container)
                .findViewById<TextView>(R.id.text)!!
    }

    override fun onStart() {
        super.onStart()
        if (shouldStart()) {
            start()
        }
    }

    /**
     * Requires a ready map, no load in progress, a non-empty user token, and either an earlier
     * start or tracking enabled in the map config.
     */
    open fun shouldStart(): Boolean {
        return mapFragment.isMapReady && !isLoadingAssets &&
                (isRunning || mapFragment.mapConfig.isAssetTrackingEnabled) &&
                BackspinSdk.Assets.getUserToken().isNotEmpty()
    }

    open fun start() {
        isRunning = true
        // Loads the asset list only the first time; later starts reuse the existing items and only
        // restart the watcher.
        if (!isInitialized) {
            loadAssets()
        }
        watcher.start()
    }

    override fun onMapReady() {
        super.onMapReady()

        if (shouldStart()) {
            start()
        }
    }

    fun onAssetWatcherConnected() {
        hideInfoView()
    }

    fun onAssetWatcherDisconnected() {
        showInfoView(mapFragment.getString(R.string.assets_no_connection))
    }

    override fun onStop() {
        super.onStop()
        // Only pauses the watcher: markers, items and isRunning stay, so onStart can resume.
        // stop() also clears the markers and resets isRunning.
        watcher.stop()
    }

    open fun stop() {
        watcher.stop()

        if (isInitialized) clearMarkers()

        isRunning = false
    }

    open fun clearMarkers() {
        // Copies the keys first because removeAssetItems removes entries from items while the loop
        // runs.
        items.keys.toList().forEach { asset ->
            removeAssetItems(asset)
        }
    }

    /**
     * A known asset is refreshed at most once per interval, and an unknown one is added if its
     * level is on the map. Before the first load, or when the update has no asset position, a full
     * reload runs instead.
     */
    fun onPositionUpdate(position: AssetPosition) {
        if (isInitialized && position.asset?.position != null) {
            val asset = position.asset

            val assetItems = items[asset]
            if (assetItems != null) {
                if (checkPositionUpdateIntervalReached(assetItems.lastPositionUpdate)) {
                    refreshAssetItems(position, assetItems)
                }
            } else {
                addAssetItems(asset)
            }

            // Runs after each accepted update, so expiration states are re-evaluated for every
            // shown marker, not just the updated one.
            handleAssetMarkerExpiration()
        } else {
            loadAssets()
        }
    }

    /**
     * For example, a last update at 10000 ms with the clock at 11500 ms gives 1500 < 2000, so the
     * update is skipped.
     */
    open fun checkPositionUpdateIntervalReached(lastPositionUpdate: Long): Boolean {
        return (System.currentTimeMillis() - lastPositionUpdate) >= ASSETS_UPDATE_POSITION_INTERVAL_MS
    }

    /**
     * Once assets are loaded, alerts that carry an asset change nothing.
     */
    fun onAlert(alert: ZoneAlert) {
        if (!isInitialized || alert.asset == null) {
            loadAssets()
        }
    }

    open fun createAssetMarker(asset: Asset): AssetMarker {
        return AssetCircleMarker(asset, Color.WHITE, ThemeColorUtil.fetchAccentColor(context))
    }

    open fun createLevelIndicator(asset: Asset): LevelIndicator.Builder {
        return LevelIndicator.Builder(mapFragment)
                .setAlignment(IndicatorAlignment.LEFT)
                .setDrawable(R.drawable.ic_circle_outline)
                .setLevel(asset.position.levelNumber)
    }

    open fun loadAssets() {
        // A call made while a load is in flight is ignored, not queued.
        if (!isLoadingAssets) {
            isLoadingAssets = true
            Logger.Map.d("start loading assets from server")

            BackspinSdk.Assets.loadAssets(object : DataLoadedResultListener<List<Asset>> {
                override fun onSuccess(result: List<Asset>?) {
                    Logger.Map.d("loaded ${result?.size ?: 0} assets from server")

                    // Results that arrive after the SDK was torn down or the fragment detached are
                    // dropped, and isLoadingAssets is reset either way, so later loadAssets calls
                    // can load again.
                    if (BackspinSdk.isInitialized() && mapFragment.isAdded) {
                        // Markers from an earlier load are removed and the map is replaced before
                        // diffing, so every loaded asset is treated as new.
                        if (isInitialized) clearMarkers()
                        items = mutableMapOf()

                        // A null result leaves items empty but initialized.
                        result?.let { refreshAssetMarkers(it.toMutableSet()) }
                    }

                    isLoadingAssets = false
                }

                // Leaves items untouched; an error message is shown only when the error is
                // non-null.
                override fun onError(error: DataError?) {
                    error?.let {
                        showInfoView(it.getMessage(context))
                    }

                    isLoadingAssets = false
                }
            })
        }
    }

    private fun refreshAssetMarkers(result: Set<Asset>) {
        // Entries are matched by id, but the refresh step looks up items by the new Asset object
        // itself.
        val assetsComparisonSet = matchNewAndOldAssets(items.keys, result)

        // assets that are removed
        assetsComparisonSet[0].forEach { removeAssetItems(it) }
        // assets that will be added
        assetsComparisonSet[1].forEach { addAssetItems(it) }
        // assets that are already shown -> refresh
        assetsComparisonSet[2].forEach { refreshAssetItems(it.position, items[it]!!) }
    }

    /**
     * Returns three sets in a fixed order (removed, added, refreshed), which refreshAssetMarkers
     * reads by index. Old {A, B} and new {B', C}, matched by id, give [{A}, {C}, {B'}].
     */
    private fun matchNewAndOldAssets(oldAssets: Set<Asset>, newAssets: Set<Asset>): List<Set<Asset>> {
        val removedAssets = mutableSetOf<Asset>()
        val newAssetSet = mutableSetOf<Asset>()
        val refreshedAssets = mutableSetOf<Asset>()

        // old assets that are not in the new assets -> to be removed
        oldAssets.forEach { oldAsset ->
            if (newAssets.none { new -> new.id == oldAsset.id })
                removedAssets.add(oldAsset)
        }

        newAssets.forEach { newAsset ->
            // new assets that are not in the old assets -> to be added
            if (oldAssets.none { old -> old.id == newAsset.id })
                newAssetSet.add(newAsset)
            else
            // new assets that are already in old assets -> to be refreshed
                refreshedAssets.add(newAsset)
        }

        return listOf(removedAssets, newAssetSet, refreshedAssets)
    }

    open fun addAssetItems(asset: Asset) {
        // An asset whose position level is not one of the map's levels is never put in items, so
        // each later position update for it tries addAssetItems again.
        if (asset.position != null && mapFragment.levels.any {
                    it.levelNumber == asset.position.levelNumber
                }) {
            val assetItems = createAssetItems(asset)
            items[asset] = assetItems
            mapFragment.addMarker(assetItems.marker)
            Logger.Map.d("added asset ${asset.name} on map")
        } else
            Logger.Map.d("ignore asset ${asset.name} because it has no valid position")
    }

    open fun createAssetItems(asset: Asset): AssetItems {
        val assetMarker = createAssetMarker(asset)
        val levelIndicator = createLevelIndicator(asset).add()
        // This timestamp is what checkPositionUpdateIntervalReached compares against for this
        // asset.
        val timestamp = System.currentTimeMillis()
        return AssetItems(assetMarker, levelIndicator, timestamp)
    }

    open fun removeAssetItems(asset: Asset) {
        val assetItems = items.remove(asset)
        if (assetItems != null) {
            mapFragment.removeMarker(assetItems.marker)
            // A missing asset only logs a warning, so repeated removals are harmless.
            mapFragment.levelSwitcher.removeIndicator(assetItems.indicator)
            Logger.Map.d("removed asset ${asset.name} from map")
        } else
            Logger.Map.w("asset ${asset.name} could not be removed because it is not present")
    }

    open fun refreshAssetItems(newPosition: AssetPosition,
                               itemsToRefresh: AssetItems) {
        // Read before moveMarker so the navigation check below compares the marker's previous spot
        // with the new one.
        val oldLocation = itemsToRefresh.marker.location

        itemsToRefresh.marker.asset = newPosition.asset

        mapFragment.moveMarker(
                itemsToRefresh.marker,
                newPosition.indoorLocation,
                ASSETS_UPDATE_POSITION_ANIMATION_MS)

        // The indicator is replaced, not updated: the old one is removed and a new one is built
        // from the new asset's level.
        mapFragment.levelSwitcher.removeIndicator(itemsToRefresh.indicator)
        itemsToRefresh.indicator = createLevelIndicator(newPosition.asset).add()

        if (mapFragment.selectedMarker == itemsToRefresh.marker)
            mapFragment.updateMarkerDetail()

        if (mapFragment.isNavigating && mapFragment.getNavigationDestinationMarker() == itemsToRefresh.marker) {
            val newLocation = newPosition.latLng
            // A move of 7 m exceeds the 5 m threshold and restarts navigation; a move of 3 m does
            // not.
            if (newLocation.distanceTo(oldLocation.latLng) > ASSETS_NEW_NAVIGATION_THRESHOLD_METERS) {
                // the destination moved noticeably, so request navigation to the marker again
                mapFragment.onMarkerNavigationRequest(itemsToRefresh.marker)
            }
        }
    }

    open fun handleAssetMarkerExpiration() {
        // Gets only markers whose expired flag just flipped. With NONE, flags still update but
        // nothing is redrawn or removed.
        val changedState = items.values.map { it.marker }.filterChangedExpirationState()
        changedState.forEach { marker ->
            if (mapFragment.mapConfig.assetMarkerExpirationHandling == AssetMarkerExpirationHandling.GRAY_OUT)
                mapFragment.refreshMarker(marker)
            else if (mapFragment.mapConfig.assetMarkerExpirationHandling == AssetMarkerExpirationHandling.HIDE) {
                // Removing the items means a later position update for this asset re-adds it
                // through addAssetItems.
                removeAssetItems(marker.asset)
            }
        }
    }

    /**
     * Sets isExpired on every marker as a side effect and returns only those whose value changed.
     * With a 60000 ms limit, a position 90 s old makes a marker expired, and it is returned only
     * if it was not expired before.
     */
    open fun <T : AssetMarker> Iterable<T>.filterChangedExpirationState(): List<T> {
        val result = mutableListOf<T>()

        forEach { marker ->
            val lastUpdated = DateUtil.getDate(
                    marker.asset.position.timestamp ?: defaultModifiedAt,
                    true)

            val lastUpdatedSinceMillis = DateUtil.getTimeSpanBetweenTimestampAndNow(lastUpdated.time)
            val oldExpiredState = marker.isExpired
            marker.isExpired = lastUpdatedSinceMillis > mapFragment.mapConfig.assetMarkerExpirationMillis

            if (oldExpiredState != marker.isExpired) {
                // only put marker in result set if expired state has changed
                result.add(marker)
            }
        }

        return result
    }
}
