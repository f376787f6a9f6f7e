/*
 * Keeps one AssetComponent for the whole process. init builds it on the first call and ignores
 * later calls, and getComponent throws a NullPointerException if called before init.
 */
package net.jaltavo.proximity.sdk.asset.di

import android.content.Context

import de.greenrobot.event.EventBus

import net.jaltavo.proximity.sdk.core.ICore

object AssetInjector {
    private var component: AssetComponent? = null

    fun getComponent(): AssetComponent {
        return component!!
    }

    fun init(context: Context, core: ICore, bus: EventBus) {
        if (component != null) {
            return
        }

        component = DaggerAssetComponent.builder()
                .module(AssetDependencyModule(context, core, bus))
                .build()
    }
}
