package net.jaltavo.proximity.sdk.di

import android.content.Context
import net.jaltavo.proximity.sdk.core.ICore
import net.jaltavo.proximity.sdk.core.bus.ProximityBus

object ProximityComponentHolder {

    private var component: ProximityComponent? = null

    /**
     * Throws a NullPointerException if called before init has built the component.
     */
    fun getComponent(): ProximityComponent {
        return component!!
    }

    fun init(context: Context, core: ICore, bus: ProximityBus) {
        // Only the first call builds the graph; later context, core and bus arguments are ignored.
        if (component != null) {
            return
        }

        component = DaggerProximityComponent.builder()
                .setModule(SdkModule(context, core, bus))
                .build()
    }
}
