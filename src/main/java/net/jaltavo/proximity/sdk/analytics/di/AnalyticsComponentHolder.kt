/*
 * Holds one AnalyticsComponent, built by the first init call; calling getComponent before init
 * throws, because the lateinit field is still unset.
 */
package net.jaltavo.proximity.sdk.analytics.di

import android.content.Context

import de.greenrobot.event.EventBus

import net.jaltavo.proximity.sdk.core.ICore

object AnalyticsComponentHolder {

    private lateinit var component: AnalyticsComponent

    fun getComponent () = component

    fun init (context: Context, core: ICore, bus: EventBus) {
        // Repeat calls keep the first component and ignore their arguments.
        if (::component.isInitialized) return
        component = DaggerAnalyticsComponent.builder().module(
                AnalyticsProvidersModule(context, core, bus))
            .build()
    }
}
