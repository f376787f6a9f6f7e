/*
 * Wires the config feature into the SDK: init builds the dependency graph, injects the handler and
 * logger into this singleton, then registers it on the event bus. From then on the onEvent methods
 * forward EnvironmentChanged, EnvironmentSet, Start and Stop to the matching ConfigHandler call.
 * Injection has to come before registration, since an event delivered earlier would reach an
 * uninitialized handler.
 */
package net.jaltavo.proximity.sdk.config

import android.content.Context
import de.greenrobot.event.EventBus
import javax.inject.Inject
import net.jaltavo.proximity.sdk.config.di.ConfigComponentHolder
import net.jaltavo.proximity.sdk.config.handler.ConfigHandler
import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.bus.proximity.SDKEvent
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

object ConfigModule {

    @Volatile
    @set:Inject lateinit var configHandler: ConfigHandler
    @set:Inject lateinit var logger: ProximityLogger

    private val tag = ConfigModule::class.java.simpleName

    fun init(context: Context, core: ICore, bus: EventBus) {
        // Only the first call builds and registers anything; later calls, even with other
        // arguments, just warn.
        if (ConfigModule::configHandler.isInitialized) {
            core.logger.warn(tag, "Config is already initialized")
            return
        }

        ConfigComponentHolder.init(context, core, bus)
        ConfigComponentHolder.component.inject(this)
        bus.register(this)
        logger.trace(tag, "Config successfully initialized")
    }

    fun onEvent(event: SDKEvent.EnvironmentChanged) {
        configHandler.onEnvironmentChanged()
    }

    fun onEvent(event: SDKEvent.EnvironmentSet) {
        configHandler.onEnvironmentAvailable()
    }

    fun onEvent(event: SDKEvent.Start) {
        configHandler.start()
    }

    fun onEvent(event: SDKEvent.Stop) {
        configHandler.stop()
    }
}
