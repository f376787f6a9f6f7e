/*
 * Keeps the single CoreComponent for the process: init builds it on the first call and ignores
 * later calls, and getComponent returns it.
 */
package net.jaltavo.proximity.sdk.core.di

import android.content.Context
import net.jaltavo.proximity.sdk.core.logger.ProximityLogger

/**
 * initializes core sdk component
 */
object CoreComponentHolder {
    private var instance: CoreComponent? = null

    fun getComponent(): CoreComponent {
        // Before init has run this throws a bare NullPointerException with no message.
        return instance ?: throw NullPointerException()
    }

    fun init(context: Context, logger: ProximityLogger?) {
        if (instance != null) {
            return
        }
        instance = DaggerCoreComponent.builder()
            .module(CoreModule(context, logger))
            .build()
    }
}
