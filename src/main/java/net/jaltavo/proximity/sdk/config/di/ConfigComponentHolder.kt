/*
 * Builds the ConfigComponent once from the given context, core and bus and keeps it; later init
 * calls return early, so their arguments are ignored.
 */
package net.jaltavo.proximity.sdk.config.di

import android.content.Context
import de.greenrobot.event.EventBus
import net.jaltavo.proximity.sdk.core.ICore

object ConfigComponentHolder {

    lateinit var component: ConfigComponent
        private set

    fun init(context: Context, core: ICore, bus: EventBus) {
        if (ConfigComponentHolder::component.isInitialized) {
            return
        }

        val configDependenciesModule = ConfigDependenciesModule(context, core, bus)

        component = DaggerConfigComponent.builder()
                .setModule(configDependenciesModule)
                .build()
    }
}
