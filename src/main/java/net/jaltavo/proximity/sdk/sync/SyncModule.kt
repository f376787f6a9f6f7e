/*
 * Connects sync to the event bus: init builds the dependency graph, fills this object's injected
 * fields and registers it, then each bus event type is forwarded to one SyncHandler call; initMock
 * lets tests swap the handler.
 */
package net.jaltavo.proximity.sdk.sync

import android.content.Context

import de.greenrobot.event.EventBus

import javax.inject.Inject

import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.bus.gps.LocationEvent
import net.jaltavo.proximity.sdk.core.bus.proximity.SDKEvent
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger
import net.jaltavo.proximity.sdk.sync.di.SyncInjector
import net.jaltavo.proximity.sdk.sync.network.SyncHandler

class SyncModule {

    @Inject
    lateinit var syncHandler: SyncHandler

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var logger: ProximityLogger

    @Inject
    lateinit var bus: EventBus

    companion object {
        private const val tag = "SyncModule"

        /**
         * Lives in the companion, so it is shared by every SyncModule instance: once one instance
         * initializes, init on any other returns early and leaves that instance's fields unset.
         */
        private var initialized: Boolean = false
    }

    fun init(context: Context, core: ICore, bus: EventBus) {
        if (initialized) {
            core.logger.warn(tag, "SyncModule is already initialized!")
            return
        }

        SyncInjector.init(context, core, bus)
        SyncInjector.getComponent().inject(this)

        bus.register(this)

        initialized = true
        // Must come after inject(this), because the lateinit logger throws if it is read before
        // injection.
        logger.trace(tag, "SyncModule successfully initialized")
    }

    fun initMock(sync: SyncHandler) {
        syncHandler = sync
    }


    /**
     * greenrobot EventBus delivers each post to the onEvent method whose parameter type matches;
     * these methods throw if syncHandler was never set by init or initMock.
     */
    fun onEvent(event: LocationEvent.OnUpdate) {
        syncHandler.onLocationUpdate(event.location)
    }

    fun onEvent(event: SDKEvent.EnvironmentChanged) {
        syncHandler.onEnvironmentChanged()
    }

    fun onEvent(event: SDKEvent.ForceMetadataUpdate) {
        syncHandler.forceMetadataUpdate()
    }

    fun onEvent(event: SDKEvent.Start) {
        syncHandler.start()
    }

    fun onEvent(event: SDKEvent.Stop) {
        syncHandler.stop()
    }
}
