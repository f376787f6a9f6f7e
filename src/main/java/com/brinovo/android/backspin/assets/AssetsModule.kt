/*
 * Keeps a WebSocket client, tied to a user token, that receives asset position updates and zone
 * alerts, stores each one through the data module, links it to the venue's stored zones and then
 * passes it to registered watchers whose asset filter matches. Assigning userToken stops any
 * running client, clears stored asset data when an earlier non-empty token is being replaced, and
 * builds a new client from the configured server URL. The client runs only while at least one
 * watcher is registered: adding a watcher starts it and removing the last one stops it. Socket
 * open and close events reach the watchers' connection listeners, while socket errors do not.
 */
package com.brinovo.android.backspin.assets

import android.content.Context

import com.brinovo.android.backspin.assets.exception.MissingUserTokenError
import com.brinovo.android.backspin.assets.model.Asset
import com.brinovo.android.backspin.assets.model.AssetPosition
import com.brinovo.android.backspin.assets.model.ZoneAlarm
import com.brinovo.android.backspin.assets.model.ZoneAlert
import com.brinovo.android.backspin.assets.utils.toAssetModels
import com.brinovo.android.backspin.assets.utils.toModel
import com.brinovo.android.backspin.assets.utils.toZoneModels
import com.brinovo.android.backspin.assets.watcher.AssetWatcher
import com.brinovo.android.backspin.assets.watcher.AssetsWebSocketClient
import com.brinovo.android.backspin.common.BaseModule
import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.network.stomp.LifecycleEvent
import com.brinovo.android.backspin.common.utils.DateUtil
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.data.DataModule
import com.brinovo.data.entities.AssetPositionEntity
import com.brinovo.data.entities.AssetZoneAlertEntity
import com.brinovo.data.usecase.SaveZoneAlert
import com.brinovo.data.usecase.UpdatePosition

class AssetsModule(context: Context, private val dataModule: DataModule): BaseModule(), AssetsWebSocketClient.AssetPositionListener, AssetsWebSocketClient.LifeCycleListener,
    AssetsWebSocketClient.ZoneAlertListener {
    var userToken: String = ""
        set(value) {
            // The old value is captured before assignment so that re-assigning the same token can
            // be told apart from switching to a different one.
            val oldValue = field
            field = value

            // When the same token is assigned again, a running client is stopped but its reference
            // is kept; it is replaced by the new client created below if the token is non-empty.
            if (oldValue == value) {
                // stop the running client before it is replaced below
                webSocketClient?.let {
                    if (it.isRunning) {
                        it.stop()
                    }
                }
            } else {
                // stop web socket
                webSocketClient?.let {
                    if (it.isRunning) {
                        it.stop()
                        webSocketClient = null
                    }
                }

                // Stored assets are cleared only when a previous token existed, so the first
                // assignment from init, where the old value is "", leaves stored data untouched.
                if (oldValue.isNotEmpty()) {
                    // clear assets
                    clear()
                }
            }

            // create web socket if new one is set or current model is re-used
            if (field.isNotEmpty()) {
                val token = field
                webSocketClient = AssetsWebSocketClient(dataModule.config.serverUrl
                                                            .replace("https://", "wss://")
                                                            .replace("http://", "ws://"),
                                                        token, 10000L)
                webSocketClient!!.setAssetPositionListener(this)
                webSocketClient!!.setZoneAlertListener(this)
                webSocketClient!!.setLifeCycleListener(this)
                dataModule.setupAssets(field)
                // The new client starts here only if watchers are already registered; otherwise it
                // waits for addWatcher.
                startClientIfNeeded()
            }
        }

    private var webSocketClient: AssetsWebSocketClient? = null
    private val watchers = mutableSetOf<AssetWatcher>()

    init {
        setContext(context)
        // This assignment runs the custom setter, so a non-empty configured token creates the
        // client during construction. The client stays stopped at this point because the watcher
        // set is still empty.
        userToken = dataModule.config.userToken
    }

    @Synchronized
    override fun destroy() {
        // Watchers are cleared only when the client is running; a stopped client leaves the set
        // unchanged.
        webSocketClient?.let {
            if (it.isRunning) {
                watchers.clear()
                it.stop()
            }
        }
        super.destroy()
    }

    /**
     * Returns the ids in the same order as the input list, with duplicates kept.
     */
    fun getAssetIds(assets: List<Asset>): List<String> {
        val result = mutableListOf<String>()

        assets.forEach { asset ->
            result.add(asset.id)
        }

        return result
    }

    /**
     * Joins the ids with commas and no trailing separator, so ["a","b","c"] gives "a,b,c" and
     * ["a"] gives "a". Both a null list and an empty list give null.
     */
    fun concatAssetIds(assets: List<String>?): String? {
        assets?.let { list ->
            if (list.isEmpty())
                return null

            var result = ""

            var count = 0
            list.forEach {
                result += it
                // The pre-incremented count equals the position of the current item, so a comma is
                // added after every item except the last.
                if (++count < list.size)
                    result += ","
            }

            return result
        }

        return null
    }

    fun clear() {
        dataModule.clearAssets()
        Logger.Assets.i("all asset data was successfully removed")
    }

    /**
     * Add an asset watcher to start listening for asset updates
     * @return true if watcher was added successfully
     * @throws MissingUserTokenError if user token was not set beforehand
     */
    fun addWatcher(watcher: AssetWatcher): Boolean {
        if (userToken.isEmpty())
            throw MissingUserTokenError("Asset User Token must be set before using AssetWatchers")

        // The set rejects a watcher that is already registered, so a repeated add returns false
        // and triggers no second connection callback or start attempt.
        val watcherAdded = watchers.add(watcher)
        if (watcherAdded) {
            // A new watcher is told the current connection state right away. It is reported as
            // disconnected when no client exists.
            val connected = webSocketClient?.isConnected    ?: false
            notifyWatcherConnection(watcher, connected)

            startClientIfNeeded()
        }

        return watcherAdded
    }

    /**
     * Remove an asset watcher to stop listening for asset updates
     * @return true if watcher was removed successfully
     */
    fun removeWatcher(watcher: AssetWatcher): Boolean {
        val watcherRemoved = watchers.remove(watcher)

        webSocketClient?.let {
            // The client is stopped whenever the set is empty after removal, even if the given
            // watcher was never registered.
            if (it.isRunning && watchers.isEmpty()) {
                it.stop()
            }
        }

        return watcherRemoved
    }

    private fun startClientIfNeeded() {
        webSocketClient?.let {
            if (!it.isRunning && watchers.size > 0) {
                it.start()
            }
        }
    }

    override fun onPositionUpdate(assetPosition: AssetPositionEntity) {
        Logger.Assets.d("asset position timestamp difference: ${timeSpanSince(assetPosition.timestamp)}ms")
        // The position is stored first, and watchers are notified only from the success callback,
        // using the asset as read back from storage with its zones attached.
        dataModule.updatePosition(assetPosition.objectId, assetPosition, object: UseCase.UseCaseCallback<UpdatePosition.ResponseValue> {
            override fun onError(error: DataError) {
                Logger.Assets.e(error.getMessage(applicationContext))
            }

            override fun onSuccess(response: UpdatePosition.ResponseValue) {
                Logger.Assets.i("successfully updated position of asset ${assetPosition.objectId}")

                val asset = response.asset.toModel().also { fillAssets(response.asset.rootVenueId, listOf(it)) }

                // The position is read with a non-null assertion, so a stored asset returned
                // without a position throws NullPointerException here.
                notifyPositionWatchers(asset.position!!)
            }
        })
    }

    override fun onAlert(zoneAlert: AssetZoneAlertEntity) {
        Logger.Assets.d("zone alert timestamp difference: ${timeSpanSince(zoneAlert.timestamp)}ms")
        dataModule.saveZoneAlert(zoneAlert, object : UseCase.UseCaseCallback<SaveZoneAlert.ResponseValue> {
            override fun onError(error: DataError) {
                Logger.Assets.e(error.getMessage(applicationContext))
            }

            override fun onSuccess(response: SaveZoneAlert.ResponseValue) {
                Logger.Assets.i("successfully inserted zone alert for asset ${zoneAlert.assetId}")
                // All of the venue's assets are passed in so that fillZoneAlerts can attach the
                // matching asset to the alert. If the asset id is unknown, the alert stays stored
                // but no watcher is notified.
                dataModule.getAssetById(zoneAlert.assetId)?.let {
                    val alert = zoneAlert.toModel()
                    fillZoneAlerts(it.rootVenueId, listOf(alert), dataModule.getAssets(it.rootVenueId).toAssetModels())

                    notifyAlertWatchers(alert); }
                                                   ?: Logger.Assets.i("alert was not published because no asset with id ${zoneAlert.assetId} was found")
            }
        })
    }

    /**
     * Each link whose childId matches a zone id gets that zone as its child, and the zone is
     * appended to the position's zone list. For example, a link to 7 with venue zones 5 and 7 gets
     * zone 7. Assets without a position are skipped.
     */
    fun fillAssets(rootVenueId: Int, assets: List<Asset>) {
        val zones = dataModule.getAssetZones(rootVenueId).toZoneModels()

        assets.forEach { asset ->
            asset.position?.let { position ->
                position.zoneLinks.forEach { link ->
                    zones.forEach { zone ->
                        if (zone.id == link.childId) {
                            link.child = zone
                            position.zones.add(zone)
                        }
                    }
                }
            }
        }
    }

    fun fillZoneAlarms(rootVenueId: Int, alarms: List<ZoneAlarm>, assets: List<Asset>) {
        val zones = dataModule.getAssetZones(rootVenueId).toZoneModels()

        alarms.forEach { zoneAlarm ->
            for (asset in assets) {
                if (zoneAlarm.assetId == asset.id) {
                    zoneAlarm.asset = asset
                    break
                }
            }

            zoneAlarm.zoneLinks.forEach { link ->
                zones.forEach { zone ->
                    if (zone.id == link.childId) {
                        link.child = zone
                        zoneAlarm.zones.add(zone)
                    }
                }
            }
        }
    }

    fun fillZoneAlerts(rootVenueId: Int, alerts: List<ZoneAlert>, assets: List<Asset>) {
        val zones = dataModule.getAssetZones(rootVenueId).toZoneModels()

        // Both the alert and its embedded position get the matching asset. The alert's links and
        // the position's links are resolved separately against the same zone list, which is loaded
        // once per call.
        alerts.forEach { zoneAlert ->
            for (asset in assets) {
                if (zoneAlert.assetId == asset.id) {
                    zoneAlert.asset = asset
                    zoneAlert.position.asset = asset
                    break
                }
            }

            zoneAlert.zoneLinks.forEach { link ->
                zones.forEach { zone ->
                    if (zone.id == link.childId) {
                        link.child = zone
                        zoneAlert.zones.add(zone)
                    }
                }
            }

            zoneAlert.position.zoneLinks.forEach { link ->
                zones.forEach { zone ->
                    if (zone.id == link.childId) {
                        link.child = zone
                        zoneAlert.position.zones.add(zone)
                    }
                }
            }
        }
    }

    /**
     * notify all watchers in set of properly registered [AssetWatcher.connectionListener]
     */
    private fun notifyWatchersOfConnection(connected: Boolean) {
        // The set is copied before iteration so a listener that adds or removes watchers during
        // its callback does not change the collection being iterated.
        watchers.toList()
            .forEach { watcher ->
                notifyWatcherConnection(watcher, connected)
            }
    }

    /**
     * notify all watchers in set of properly registered [AssetWatcher.assetPositionUpdateListener]
     */
    private fun notifyPositionWatchers(assetPosition: AssetPosition) {
        // A position with no linked asset cannot be matched against any watcher's filter, so
        // nothing is sent.
        val asset = assetPosition.asset ?: return
        watchers.toList()
            .forEach { watcher ->
                val watcherHasAsset = watcher.assetIds.isNullOrEmpty()  || watcher.assetIds.contains(asset.id)
                val watcherListensOnPositionUpdates = watcher.assetPositionUpdateListener != null
                if (watcherHasAsset && watcherListensOnPositionUpdates) {
                    watcher.assetPositionUpdateListener?.onPositionUpdate(assetPosition)
                }
            }
    }

    /**
     * notify all watchers in set of properly registered [AssetWatcher.assetAlertListener]
     */
    private fun notifyAlertWatchers(zoneAlert: ZoneAlert) {
        // Alerts are filtered by the same asset id rule as positions. An alert whose asset was not
        // filled in by fillZoneAlerts is dropped.
        val asset = zoneAlert.asset ?: return
        watchers.toList()
            .forEach { watcher ->
                val watcherHasAsset = watcher.assetIds.isNullOrEmpty()  || watcher.assetIds.contains(asset.id)
                val watcherListensOnAlerts = watcher.assetAlertListener != null
                if (watcherHasAsset && watcherListensOnAlerts) {
                    watcher.assetAlertListener?.onAlert(zoneAlert)
                }
            }
    }

    override fun onOpened(lifecycleEvent: LifecycleEvent) {
        notifyWatchersOfConnection(true)
    }

    override fun onClosed(lifecycleEvent: LifecycleEvent) {
        notifyWatchersOfConnection(false)
    }

    override fun onError(lifecycleEvent: LifecycleEvent) {
        // connection errors are not forwarded to watchers
    }

    companion object {
        /**
         * Returns the milliseconds between the parsed event timestamp and now; the result is used
         * only in debug logs. The non-null assertion throws if DateUtil.getDate returns null for
         * the given timestamp.
         */
        private fun timeSpanSince(timestamp: String): Long {
            return DateUtil.getDate(timestamp, true)!!.let {
                DateUtil.getTimeSpanBetweenTimestampAndNow(it.time)
            }
        }

        /**
         * Watchers without a connection listener are skipped. The others get onConnected or
         * onDisconnected depending on the flag.
         */
        private fun notifyWatcherConnection(watcher: AssetWatcher, connected: Boolean) {
            if (watcher.connectionListener == null)
                return

            when (connected) {
                true -> watcher.connectionListener?.onConnected()
                false -> watcher.connectionListener?.onDisconnected()
            }
        }
    }
}
