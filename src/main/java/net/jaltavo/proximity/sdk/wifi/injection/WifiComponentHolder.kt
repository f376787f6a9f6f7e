/*
 * Holds the process-wide wifi component: init builds it from the first arguments it gets and
 * ignores later calls, and getComponent throws a NullPointerException if init has not run yet.
 */
package net.jaltavo.proximity.sdk.wifi.injection

import android.content.Context

import de.greenrobot.event.EventBus

import net.jaltavo.proximity.sdk.core.ICore

object WifiComponentHolder {

    private var component: WifiComponent? = null

    fun getComponent(): WifiComponent = component!!

    fun init(context: Context, core: ICore, bus: EventBus) {
        // The component is built only once
        if (component != null) return

        component = WifiComponentImpl.builder()
            .setModule(WifiAppModule(context, core, bus))
            .build()
    }
}
