/*
 * Lifecycle and asset data download triggers for the asset handler.
 */
package net.jaltavo.proximity.sdk.asset.handler

interface AssetHandler {
    fun start()
    fun stop()
    fun refreshAssetData()
    fun reloadAssetData()
    fun onEnvironmentChanged()
}
