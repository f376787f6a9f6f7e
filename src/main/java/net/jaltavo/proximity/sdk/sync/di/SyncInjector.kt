package net.jaltavo.proximity.sdk.sync.di

import android.content.Context

import de.greenrobot.event.EventBus

import net.jaltavo.proximity.sdk.core.ICore

object SyncInjector {

    private var instance: SyncComponent? = null

    fun init(context: Context, core: ICore, bus: EventBus) {
        // The first call wins; later calls with another context, core or bus are ignored.
        if (instance != null) {
            return
        }

        instance = SyncComponentImpl.builder()
                .setModule(SyncDependencyModule(context, core, bus))
                .build()
    }

    /**
     * Get the dagger component created by [init].
     *
     * @return Dagger component holding the sync dependencies
     */
    fun getComponent(): SyncComponent {
        // Throws NullPointerException if called before init.
        return instance!!
    }

}
