/*
 * Keeps one process-wide BeaconComponent. init builds it once from the given context, core and
 * bus, and later calls are ignored; reading component before init throws NullPointerException.
 */
package net.jaltavo.proximity.sdk.beacon.inject

import android.content.Context
import de.greenrobot.event.EventBus
import net.jaltavo.proximity.sdk.core.ICore

internal object BeaconComponentHolder {
    private var componentOrNull: BeaconComponent? = null

    val component: BeaconComponent
        get() {
            return componentOrNull ?: throw NullPointerException()
        }

    fun init(
        context: Context,
        core: ICore,
        bus: EventBus
    ) {
        if (componentOrNull != null) {
            return
        }
        componentOrNull = DaggerBeaconComponent.builder().module(BeaconProviders(context, core, bus)).build()
    }
}
