/*
 * Connects the asset feature to the SDK event bus. init builds the injection graph, fills the
 * injected fields and registers this object on the bus. After that, bus events are forwarded:
 * beacon enter and exit go to the detector with their distance class, location and environment
 * events make the handler refresh or reload, and start and stop drive both. The guard flag lives
 * in the companion object, so it is shared by every instance.
 */
package net.jaltavo.proximity.sdk.asset

import android.content.Context

import de.greenrobot.event.EventBus

import javax.inject.Inject

import net.jaltavo.proximity.sdk.asset.di.AssetInjector
import net.jaltavo.proximity.sdk.asset.detector.AssetDetector
import net.jaltavo.proximity.sdk.asset.handler.AssetHandler
import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.bus.asset.AssetEvent
import net.jaltavo.proximity.sdk.core.bus.gps.LocationEvent
import net.jaltavo.proximity.sdk.core.bus.proximity.SDKEvent
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

class AssetModule {
    @Inject lateinit var assetHandler: AssetHandler
    @Inject lateinit var assetDetector: AssetDetector
    @Inject lateinit var logger: ProximityLogger

    private val tag = this::class.java.simpleName

    /**
     * A repeat call only logs a warning, even with a different context, core or bus. It uses
     * core.logger because the injected logger may not be set on this instance.
     */
    fun init(context: Context, core: ICore, bus: EventBus) {
        if (isInitialized) {
            core.logger.warn(tag, "asset module is already initialized!")
            return
        }

        AssetInjector.init(context, core, bus)
        // Injection has to come before bus.register. The handlers read lateinit fields and would
        // throw if an event arrived first.
        AssetInjector.getComponent().injectAssetModule(this)
        bus.register(this)

        logger.trace(tag, "AssetModule successfully initialized")
        isInitialized = true
    }

    /**
     * Replaces only the handler, so the detector and logger still need init to be injected.
     */
    fun initMock(assetHandler: AssetHandler) {
        this.assetHandler = assetHandler
    }

    fun onEvent(event: AssetEvent.AssetGroupBeaconEnter) {
        assetDetector.onEnter(event.beacon, event.toDistanceClass)
    }

    fun onEvent(event: AssetEvent.AssetGroupBeaconExit) {
        assetDetector.onExit(event.beacon, event.fromDistanceClass)
    }

    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: LocationEvent.OnUpdate) {
        assetHandler.refreshAssetData()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: SDKEvent.EnvironmentChanged) {
        assetHandler.onEnvironmentChanged()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: SDKEvent.EnvironmentSet) {
        assetHandler.reloadAssetData()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: SDKEvent.Start) {
        assetHandler.start()
        assetDetector.start()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: SDKEvent.Stop) {
        assetHandler.stop()
        assetDetector.stop()
    }

    companion object {
        private var isInitialized = false
    }
}
